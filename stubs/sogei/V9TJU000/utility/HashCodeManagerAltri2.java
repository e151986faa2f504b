/*
 * Stand-in for the outside hashing utility that prepares a file to be sent (not available here).
 */
package sogei.V9TJU000.utility;

public class HashCodeManagerAltri2
{
public HashCodeManagerAltri2(String nomeFile, boolean internet, int tipo) { }
public HashCodeManagerAltri2(String nomeFile) { }
public void setFlagInternet(boolean internet) { }
}

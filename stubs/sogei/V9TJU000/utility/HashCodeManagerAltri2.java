/*
 * Stand-in for the outside hashing utility that prepares a file to be sent (not available here).
 * It writes, beside the file, <file>.hash: the SHA-256 digest of the file's bytes and the
 * internet flag, one line each ("SHA-256 <hex>", "internet <true|false>").
 */
package sogei.V9TJU000.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class HashCodeManagerAltri2
{
private File fileHash;

/* Calcola l'impronta del file e la scrive con il flag internet; il tipo non e' usato */
public HashCodeManagerAltri2(String nomeFile, boolean internet, int tipo) throws IOException
{
    this(nomeFile);
    StringBuffer impronta = new StringBuffer();
    try
        {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        byte[] buffer = new byte[8192];
        InputStream in = new FileInputStream(nomeFile);
        try
            {
            for (int n = in.read(buffer); n > 0; n = in.read(buffer))
                md.update(buffer, 0, n);
            }
        finally
            {
            in.close();
            }
        for (byte b : md.digest())
            impronta.append(String.format("%02x", b & 0xff));
        }
    catch (NoSuchAlgorithmException e)
        {
        throw new IllegalStateException(e);
        }
    scrivi("SHA-256 " + impronta, internet);
}
public HashCodeManagerAltri2(String nomeFile)
{
    fileHash = new File(nomeFile + ".hash");
}
/* Riscrive il flag internet dell'impronta gia' calcolata; senza impronta non fa nulla */
public void setFlagInternet(boolean internet) throws IOException
{
    if (!fileHash.exists())
        return;
    List<String> righe = Files.readAllLines(fileHash.toPath());
    scrivi(righe.get(0), internet);
}
private void scrivi(String impronta, boolean internet) throws IOException
{
    Writer w = new FileWriter(fileHash);
    try
        {
        w.write(impronta + System.lineSeparator() + "internet " + internet + System.lineSeparator());
        }
    finally
        {
        w.close();
        }
}
}

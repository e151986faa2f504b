/*
 * Keeps a Vector of keys beside the Hashtable so that enumeration follows first insertion; put,
 * remove and clear keep both in step, and keys and elements return snapshots in that order.
 */
package it.zallavo.entrate.sco.common.v3;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Hashtable le cui chiavi ed elementi si enumerano nell'ordine di inserimento.
 */
public class OrderedHashtable<K, V> extends Hashtable<K, V>
{
private static final long serialVersionUID = 1L;
private Vector<K> ordine = new Vector<K>();

@Override
public synchronized V put(K chiave, V valore)
{
    // Putting an existing key again replaces its value but leaves it in its first position.
    if (!containsKey(chiave))
        ordine.addElement(chiave);
    return super.put(chiave, valore);
}
@Override
public synchronized V remove(Object chiave)
{
    ordine.removeElement(chiave);
    return super.remove(chiave);
}
@Override
public synchronized void clear()
{
    ordine.removeAllElements();
    super.clear();
}
@Override
public synchronized Enumeration<K> keys()
{
    // Enumerates a copy, so later puts or removes do not change an enumeration already handed out.
    return new Vector<K>(ordine).elements();
}
@Override
public synchronized Enumeration<V> elements()
{
    Vector<V> valori = new Vector<V>();
    for (K chiave : ordine)
        valori.addElement(get(chiave));
    return valori.elements();
}
}

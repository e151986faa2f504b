package it.zallavo.entrate.sco.common.v3;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Lettura della fornitura: read(byte[]) riempie il buffer per intero finche'
 * il file lo consente e restituisce i byte letti cosi' come sono.
 */
public class TelemInputStream extends FilterInputStream
{
public TelemInputStream(InputStream in)
{
    super(in);
}
@Override
public int read(byte[] buffer) throws IOException
{
    int letti = 0;
    while (letti < buffer.length)
        {
        int n = in.read(buffer, letti, buffer.length - letti);
        if (n < 0)
            break;
        letti += n;
        }
    return letti == 0 ? -1 : letti;
}
}

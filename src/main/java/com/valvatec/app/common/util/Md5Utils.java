/*
 * Computes MD5 digests of strings, byte streams and files and renders them as lowercase hex,
 * mostly through the shared hexDigits table. The file variants open a stream and delegate to
 * md5Stream. Failures give null, or an empty string in md5OfChars, instead of an exception.
 * xorChars is a separate character transform that does not hash.
 */
package com.valvatec.app.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils
{
    /**
     * Index n holds the hex character for value n, so a nibble from 0 to 15 picks its digit
     * directly.
     */
    private static final char hexDigits[] =
    { '0', '1', '2', '3', '4', '5', '6', '7',
      '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * Hashes text in the platform default charset, so non-ASCII text can digest differently where
     * defaults differ. Any exception, including a null text, gives null.
     */
    public final static String md5Hex(String text)
    {
        String md5Hex = null;
        try
        {
            byte[] strTemp = text.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++)
            {
                byte byte0 = md[i];
                // The byte is sign-extended before the shift, but masking with 0xf keeps just the
                // high nibble. Byte 0xAB (-85) becomes 0xFFFFFFAB, shifts to 0x0FFFFFFA and masks
                // to 10, giving "a"; the low nibble then gives "b".
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            md5Hex = new String(str);
        } catch (Exception e)
        {
        }
        return md5Hex;
    }

    /**
     * Same hex conversion as md5Hex for any byte array, two characters per byte; a null array
     * gives null.
     */
    public final static String toHex(byte[] md)
    {
        String md5Hex = null;

        try
        {
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++)
            {
                byte byte0 = md[i];
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            md5Hex = new String(str);
        } catch (Exception e)
        {
        }
        return md5Hex;
    }

    /**
     * Produces the same output as toHex using a StringBuilder; md5Stream relies on it.
     */
    private static String bytesToHexSlow(byte[] bytes)
    {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++)
        {
            byte b = bytes[i];
            sb.append(hexDigits[b >>> 4 & 0xf]);
            sb.append(hexDigits[b & 0xf]);
        }
        return sb.toString();
    }

    /**
     * A missing file prints the exception and gives null; otherwise md5Stream reads and closes the
     * stream.
     */
    public final static String md5File(File file)
    {
        String md5hex = null;
        try
        {
            FileInputStream in = new FileInputStream(file);
            md5hex = md5Stream(in);
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        return md5hex;
    }

    /**
     * The stream is closed after the read, whether it succeeds or not. Any exception gives null.
     */
    public final static String md5Stream(InputStream in)
    {
        MessageDigest md = null;
        String md5hex = null;
        try
        {
            md = MessageDigest.getInstance("MD5");
            byte[] byt = new byte[1024];
            int length = -1;
            while ((length = in.read(byt)) > 0)
                md.update(byt, 0, length);

            byte[] b = md.digest();
            md5hex = bytesToHexSlow(b);
        } catch (Exception e)
        {
        } finally
        {
            try
            {
                in.close();
            } catch (Exception e)
            {
            }
        }
        return md5hex;
    }

    public final static String md5FilePath(String path)
    {
        String md5hex = null;
        try
        {
            FileInputStream in = new FileInputStream(path);
            md5hex = md5Stream(in);
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }

        return md5hex;
    }

    /**
     * Both sides are lowercased and trimmed, so an uppercase or padded expected value still
     * matches. A null expected value or an unreadable file gives false.
     */
    public final static boolean verifyMd5(File file, String md5hex)
    {
        String md5CurFile = Md5Utils.md5File(file);
        if (md5CurFile == null || md5hex == null)
            return false;

        md5CurFile = md5CurFile.toLowerCase().trim();
        md5hex = md5hex.toLowerCase().trim();

        if (md5CurFile.equals(md5hex))
            return true;

        return false;
    }

    /**
     * Uses the default charset like md5Hex and returns the raw 16 digest bytes, or null if MD5 is
     * unavailable.
     */
    public static byte[] md5Bytes(String data)
    {
        MessageDigest md = null;
        byte[] md5bytes = null;
        try
        {
            md = MessageDigest.getInstance("MD5");
            md.update(data.getBytes());
            md5bytes = md.digest();
        } catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }

        return md5bytes;
    }

    public static String md5OfChars(String chars)
    {
        MessageDigest md5 = null;
        try
        {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e)
        {
            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }

        char[] cs = chars.toCharArray();
        byte[] bs = new byte[cs.length];
        // Each char is cast to a byte, keeping only its low 8 bits, so U+0141 hashes the same as
        // 0x41.
        for (int i = 0; i < cs.length; i++)
        {
            bs[i] = (byte) cs[i];
        }

        byte[] hash = md5.digest(bs);
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < hash.length; i++)
        {
            // Values below 0x10 get a leading zero so every byte gives two digits: 0x0f prints
            // "0f", not "f".
            if ((0xff & hash[i]) < 0x10)
            {
                hexString.append("0"
                        + Integer.toHexString((0xFF & hash[i])));
            } else
            {
                hexString.append(Integer.toHexString(0xFF & hash[i]));
            }
        }

        return hexString.toString();
    }

    /**
     * XORs every character with the same fixed mask, so applying it twice returns the original
     * string.
     */
    public static String xorChars(String src)
    {
        char[] cs = src.toCharArray();
        for (int i = 0; i < cs.length; i++)
        {
            cs[i] = (char) (cs[i] ^ 0x74);
        }

        return new String(cs);
    }
}

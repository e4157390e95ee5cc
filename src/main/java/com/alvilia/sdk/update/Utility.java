/*
 * Helpers for the update path: file copying and writing, MD5 checksums as uppercase hex, gated
 * logging, and RSA public-key decryption of chunked data. GameLibAssist relies on copyAssetToFile,
 * copyFile and md5 to extract, copy and verify archives, and on log and logIf for diagnostics.
 * saveToSdCard writes into the same external directory that GameLibAssist scans for archives.
 */
package com.alvilia.sdk.update;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public class Utility
{
  public static final String TAG = "Utility";

  /**
   * Gates log only; logIf called with true ignores it.
   */
  public static final boolean DEBUG = false;

  /**
   * Maximum number of ciphertext bytes passed to one doFinal call in rsaPublicDecrypt.
   */
  private static final int RSA_BLOCK_SIZE = 128;
  // RSA public key modulus (placeholder)
  public static final byte[] RSA_MODULUS = new byte[129];
  public static final byte[] RSA_EXPONENT = { 1, 0, 1 };
  private static final String HEX_CHARS = "0123456789ABCDEF";

  /**
   * Produces two uppercase characters per byte, so a 16-byte MD5 digest becomes 32 characters;
   * null input gives an empty string.
   */
  public static String toHex(byte[] bytes)
  {
    if (bytes != null)
    {
      StringBuffer hex = new StringBuffer(2 * bytes.length);
      for (int i = 0 ; i < bytes.length ; i++)
      {
        appendHexByte(hex, bytes[i]);
      }
      return hex.toString();
    }
    else {
      return "";
    }
  }

  /**
   * BigInteger(byte[]) reads big-endian two's complement, so a value whose top bit is set needs a
   * leading zero byte to stay positive. Returns null on any failure, which then makes cipher
   * initialisation in rsaPublicDecrypt fail.
   */
  public static RSAPublicKey createPublicKey(byte[] modulus, byte[] exponent)
  {
    RSAPublicKey publicKey = null;
    try {
      KeyFactory keyFactory = KeyFactory.getInstance("RSA");
      publicKey = (RSAPublicKey)keyFactory.generatePublic(new RSAPublicKeySpec(new BigInteger(modulus), new BigInteger(exponent)));
    }
    catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    } catch (InvalidKeySpecException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return publicKey;
  }

  /**
   * Reads from the "DomeSdk/" asset folder and overwrites dest from the start. A null dest does
   * nothing and errors are only printed, so callers detect failure by checksum or parse.
   */
  public static void copyAssetToFile(Context context, String assetName, File dest)
  {
    if (dest != null) {
      try {
        if (!dest.exists()) {
          dest.createNewFile();
        }
        InputStream in = context.getAssets().open("DomeSdk/" + assetName);

        OutputStream out = new FileOutputStream(dest.getAbsolutePath());

        byte[] buffer = new byte[1024];
        int i;
        while ((i = in.read(buffer)) != -1) {
          out.write(buffer, 0, i);
        }

        in.close();
        out.flush();
        out.close();
      } catch (IOException e) {
        e.printStackTrace();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Does nothing when source is missing. On a read or write error the partial dest is deleted, so
   * it cannot pass as a complete copy.
   */
  public static void copyFile(File source, File dest)
  {
    try {
      int i;
      if (source.exists()) {
        if (!dest.exists()) {
          dest.createNewFile();
        }
        InputStream in = new FileInputStream(source);
        OutputStream out = new FileOutputStream(dest);
        byte[] buffer = new byte[1024];
        while ((i = in.read(buffer)) > 0) {
          out.write(buffer, 0, i);
        }
        in.close();
        out.close();
      }
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      dest.delete();
    } catch (IOException e) {
      e.printStackTrace();
      dest.delete();
    }
  }

  public static void writeBytesToFile(File file, byte[] bytes)
  {
    try
    {
      log(TAG, "writeFile to " + file.getAbsolutePath());
      // Deleting first makes length() return 0, so the seek lands at offset 0 and the file is
      // replaced rather than appended to.
      if (file.exists()) {
        file.delete();
      }
      RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
      randomAccessFile.seek(file.length());
      randomAccessFile.write(bytes);
      randomAccessFile.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void log(String tag, String message)
  {
    logIf(tag, message, DEBUG);
  }

  /**
   * Logs at verbose level whenever enabled is true, regardless of DEBUG.
   */
  public static void logIf(String tag, String message, boolean enabled)
  {
    if (enabled)
    {
    	Log.v(tag, message == null ? "(null)" : message);
    }
  }

  /**
   * The high nibble is masked after the shift, so sign extension does not matter: byte -1 (0xFF)
   * gives b >> 4 = -1, and -1 & 0xF = 15, producing "FF".
   */
  private static void appendHexByte(StringBuffer hex, byte b)
  {
    hex.append(HEX_CHARS.charAt(b >> 4 & 0xF)).append(HEX_CHARS.charAt(b & 0xF));
  }

  /**
   * Returns true only when the whole write finished, and false when storage is unmounted or
   * anything throws. A file name following checkFileName's pattern makes the file a candidate for
   * GameLibAssist.findSdkLib.
   */
  public static boolean saveToSdCard(byte[] bytes, String fileName)
  {
    boolean saved = false;
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      try {
        File dir = new File(Environment.getExternalStorageDirectory().getCanonicalPath() + GameLibAssist.CACHE_DIR_LIB);
        if (!dir.exists()) {
          dir.mkdirs();
        }
        File file = new File(dir.getCanonicalPath() + File.separator + fileName);
        // Same delete-then-seek pattern as writeBytesToFile, so an existing file is replaced.
        if (file.exists()) {
          file.delete();
        }
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
        randomAccessFile.seek(file.length());
        randomAccessFile.write(bytes);
        randomAccessFile.close();
        saved = true;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return saved;
  }

  /**
   * Returns null for a null or missing file, and also on a read error, since bytes is assigned
   * only after the loop completes. Both streams are closed in finally.
   */
  public static byte[] readFileBytes(File file)
  {
    ByteArrayOutputStream out = null;
    FileInputStream in = null;
    byte[] bytes = null;
    if (file != null) {
      try {
        if (!file.exists()) {
          return bytes;
        }
        in = new FileInputStream(file.getAbsolutePath());
        out = new ByteArrayOutputStream();
        byte[] bOut = new byte[512];
        int n = -1;
        while ((n = in.read(bOut)) > -1) {
          out.write(bOut, 0, n);
        }
        bytes = out.toByteArray();
      } catch (IOException e) {
        e.printStackTrace();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      finally{

	      if(in != null){
	    	  try {
	    		  in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	      }
	      
	      if(out != null){
	    	  try {
	    		  out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	    	  
	      }
      }
    }
    return bytes;
  }

  /**
   * Returns the 32-character uppercase hex MD5 of the file, or null on any failure such as a
   * missing file; GameLibAssist compares it with the checksum part of archive names.
   */
  public static String md5(File file)
  {
    String md5 = null;

    InputStream in = null;
    try {
      in = new FileInputStream(file.getAbsolutePath());
      byte[] buffer = new byte[512];
      int i = -1;
      MessageDigest digest = MessageDigest.getInstance("MD5");
      while ((i = in.read(buffer)) > 0)
        digest.update(buffer, 0, i);
      in.close();
      md5 = toHex(digest.digest());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return md5;
  }

  /**
   * Decrypts the input in 128-byte chunks, each a separate PKCS#1 doFinal, and concatenates the
   * plaintexts. For example, 300 bytes become chunks at offsets 0, 128 and 256 of 128, 128 and 44
   * bytes. Returns null on any failure.
   */
  public static byte[] rsaPublicDecrypt(byte[] encrypted)
  {
    byte[] decrypted = null;
    try {
      Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
      cipher.init(Cipher.DECRYPT_MODE, createPublicKey(RSA_MODULUS, RSA_EXPONENT));
      int length = encrypted.length;
      int block = 0;
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      int offset = 0;
      while (length - offset > 0) {
        byte[] part;
        if (length - offset > RSA_BLOCK_SIZE)
          part = cipher.doFinal(encrypted, offset, RSA_BLOCK_SIZE);
        else {
          part = cipher.doFinal(encrypted, offset, length - offset);
        }
        out.write(part, 0, part.length);
        block++;
        // The offset is recomputed from the block count, so it always advances by exactly
        // RSA_BLOCK_SIZE.
        offset = block * RSA_BLOCK_SIZE;
      }
      decrypted = out.toByteArray();
      out.close();
    }catch (Exception e) {
      e.printStackTrace();
    }
    return decrypted;
  }
}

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

  public static final boolean DEBUG = false;

  private static final int RSA_BLOCK_SIZE = 128;
  // RSA public key modulus (placeholder)
  public static final byte[] RSA_MODULUS = new byte[129];
  public static final byte[] RSA_EXPONENT = { 1, 0, 1 };
  private static final String HEX_CHARS = "0123456789ABCDEF";

  public static String toHex(byte[] paramArrayOfByte)
  {
    if (paramArrayOfByte != null)
    {
      StringBuffer localStringBuffer = new StringBuffer(2 * paramArrayOfByte.length);
      for (int i = 0 ; i < paramArrayOfByte.length ; i++)
      {
        appendHexByte(localStringBuffer, paramArrayOfByte[i]);
      }
      return localStringBuffer.toString();
    }
    else {
      return "";
    }
  }

  public static RSAPublicKey createPublicKey(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2)
  {
    RSAPublicKey localRSAPublicKey = null;
    try {
      KeyFactory localKeyFactory = KeyFactory.getInstance("RSA");
      localRSAPublicKey = (RSAPublicKey)localKeyFactory.generatePublic(new RSAPublicKeySpec(new BigInteger(paramArrayOfByte1), new BigInteger(paramArrayOfByte2)));
    }
    catch (NoSuchAlgorithmException localNoSuchAlgorithmException) {
      localNoSuchAlgorithmException.printStackTrace();
    } catch (InvalidKeySpecException localInvalidKeySpecException) {
      localInvalidKeySpecException.printStackTrace();
    } catch (Exception localException) {
      localException.printStackTrace();
    }

    return localRSAPublicKey;
  }

  public static void copyAssetToFile(Context paramContext, String paramString, File paramFile)
  {
    if (paramFile != null) {
      try {
        if (!paramFile.exists()) {
          paramFile.createNewFile();
        }
        InputStream localInputStream = paramContext.getAssets().open("DomeSdk/" + paramString);

        OutputStream localOutputStream = new FileOutputStream(paramFile.getAbsolutePath());

        byte[] arrayOfByte = new byte[1024];
        int i;
        while ((i = localInputStream.read(arrayOfByte)) != -1) {
          localOutputStream.write(arrayOfByte, 0, i);
        }

        localInputStream.close();
        localOutputStream.flush();
        localOutputStream.close();
      } catch (IOException localIOException) {
        localIOException.printStackTrace();
      } catch (Exception localException) {
        localException.printStackTrace();
      }
    }
  }

  public static void copyFile(File paramFile1, File paramFile2)
  {
    try {
      int i;
      if (paramFile1.exists()) {
        if (!paramFile2.exists()) {
          paramFile2.createNewFile();
        }
        InputStream localInputStream = new FileInputStream(paramFile1);
        OutputStream localOutputStream = new FileOutputStream(paramFile2);
        byte[] arrayOfByte = new byte[1024];
        while ((i = localInputStream.read(arrayOfByte)) > 0) {
          localOutputStream.write(arrayOfByte, 0, i);
        }
        localInputStream.close();
        localOutputStream.close();
      }
    } catch (FileNotFoundException localFileNotFoundException) {
      localFileNotFoundException.printStackTrace();
      paramFile2.delete();
    } catch (IOException localIOException) {
      localIOException.printStackTrace();
      paramFile2.delete();
    }
  }

  public static void writeBytesToFile(File paramFile, byte[] paramArrayOfByte)
  {
    try
    {
      log("Utility", "writeFile to " + paramFile.getAbsolutePath());
      if (paramFile.exists()) {
        paramFile.delete();
      }
      RandomAccessFile localRandomAccessFile = new RandomAccessFile(paramFile, "rw");
      localRandomAccessFile.seek(paramFile.length());
      localRandomAccessFile.write(paramArrayOfByte);
      localRandomAccessFile.close();
    } catch (Exception localException) {
      localException.printStackTrace();
    }
  }

  public static void log(String paramString1, String paramString2)
  {
    logIf(paramString1, paramString2, DEBUG);
  }

  public static void logIf(String paramString1, String paramString2, boolean paramBoolean)
  {
    if (paramBoolean)
    {
    	Log.v(paramString1, paramString2 == null ? "(null)" : paramString2);
    }
  }

  private static void appendHexByte(StringBuffer paramStringBuffer, byte paramByte)
  {
    paramStringBuffer.append("0123456789ABCDEF".charAt(paramByte >> 4 & 0xF)).append("0123456789ABCDEF".charAt(paramByte & 0xF));
  }

  public static boolean saveToSdCard(byte[] paramArrayOfByte, String paramString)
  {
    boolean bool = false;
    if (Environment.getExternalStorageState().equals("mounted")) {
      try {
        File localFile1 = new File(Environment.getExternalStorageDirectory().getCanonicalPath() + "/Download/data/com.alvilia.sdk/");
        if (!localFile1.exists()) {
          localFile1.mkdirs();
        }
        File localFile2 = new File(localFile1.getCanonicalPath() + File.separator + paramString);
        if (localFile2.exists()) {
          localFile2.delete();
        }
        RandomAccessFile localRandomAccessFile = new RandomAccessFile(localFile2, "rw");
        localRandomAccessFile.seek(localFile2.length());
        localRandomAccessFile.write(paramArrayOfByte);
        localRandomAccessFile.close();
        bool = true;
      } catch (Exception localException) {
        localException.printStackTrace();
      }
    }
    return bool;
  }

  public static byte[] readFileBytes(File paramFile)
  {
    ByteArrayOutputStream localByteArrayOutputStream = null;
    FileInputStream localFileInputStream = null;
    byte[] arrayOfByte = null;
    if (paramFile != null) {
      try {
        if (!paramFile.exists()) {
          return arrayOfByte;
        }
        localFileInputStream = new FileInputStream(paramFile.getAbsolutePath());
        localByteArrayOutputStream = new ByteArrayOutputStream();
        byte[] bOut = new byte[512];
        int n = -1;
        while ((n = localFileInputStream.read(bOut)) > -1) {
          localByteArrayOutputStream.write(bOut, 0, n);
        }
        arrayOfByte = localByteArrayOutputStream.toByteArray();
      } catch (IOException localIOException) {
        localIOException.printStackTrace();
      }
      catch (Exception localException) {
        localException.printStackTrace();
      }
      finally{

	      if(localFileInputStream != null){
	    	  try {
	    		  localFileInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	      }
	      
	      if(localByteArrayOutputStream != null){
	    	  try {
	    		  localByteArrayOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	    	  
	      }
      }
    }
    return arrayOfByte;
  }

  public static String md5(File paramFile)
  {
    String str = null;

    InputStream localInputStream = null;
    try {
      localInputStream = new FileInputStream(paramFile.getAbsolutePath());
      byte[] arrayOfByte = new byte[512];
      int i = -1;
      MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
      while ((i = localInputStream.read(arrayOfByte)) > 0)
        localMessageDigest.update(arrayOfByte, 0, i);
      localInputStream.close();
      str = toHex(localMessageDigest.digest());
    } catch (Exception localException) {
      localException.printStackTrace();
    }
    return str;
  }

  public static byte[] rsaPublicDecrypt(byte[] paramArrayOfByte)
  {
    byte[] arrayOfByte = null;
    try {
      Cipher localCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
      localCipher.init(2, createPublicKey(RSA_MODULUS, RSA_EXPONENT));
      int i = paramArrayOfByte.length;
      int j = 0;
      ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
      int k = 0;
      while (i - k > 0) {
        byte[] localObject;
        if (i - k > 128)
          localObject = localCipher.doFinal(paramArrayOfByte, k, 128);
        else {
          localObject = localCipher.doFinal(paramArrayOfByte, k, i - k);
        }
        localByteArrayOutputStream.write(localObject, 0, localObject.length);
        j++;
        k = j * 128;
      }
      arrayOfByte = localByteArrayOutputStream.toByteArray();
      localByteArrayOutputStream.close();
    }catch (Exception localException) {
      localException.printStackTrace();
    }
    return arrayOfByte;
  }
}

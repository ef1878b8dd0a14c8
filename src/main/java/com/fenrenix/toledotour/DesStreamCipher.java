/*
 * Decrypts a stream with DES in CBC mode and PKCS5 padding, using the key passed to the
 * constructor and a fixed IV shared by both cipher objects. The constructor prepares both ciphers
 * once. decryptStream then pulls plaintext through a CipherInputStream into the caller's output
 * stream.
 */
package com.fenrenix.toledotour;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

@SuppressWarnings("all")
public final class DesStreamCipher {

   // 8 bytes = 64-bits
   private static final byte[] IV =
           {(byte)0x8E, 0x12, 0x39, (byte)0x9C, 0x07, 0x72, 0x6F, 0x5A};

   /**
    * Prepared in ENCRYPT_MODE with the same key and IV as decryptor.
    */
   private Cipher encryptor;
   private Cipher decryptor;

   /**
    * Copy buffer reused across calls; each read fills at most 1024 bytes of it.
    */
   private byte[] buffer = new byte[1024];

   DesStreamCipher(SecretKey key)
   {
       // Create an 8-byte initialization vector
       IvParameterSpec paramSpec = new IvParameterSpec(IV);

       try
       {
           // Using the same transformation, key and IV on both ciphers is what lets data from one
           // be read back by the other.
           encryptor = Cipher.getInstance("DES/CBC/PKCS5Padding");
           decryptor = Cipher.getInstance("DES/CBC/PKCS5Padding");
           encryptor.init(Cipher.ENCRYPT_MODE, key, paramSpec);
           decryptor.init(Cipher.DECRYPT_MODE, key, paramSpec);
       } catch (InvalidAlgorithmParameterException e) {
       } catch (NoSuchPaddingException e) {
       } catch (NoSuchAlgorithmException e) {
       } catch (InvalidKeyException e) {
       }
   }

   /**
    * The output stream is closed by this method, so the caller must not write to it afterwards;
    * the input stream is not closed here.
    */
   public void decryptStream(InputStream is, OutputStream os)
   {
		try {
           int count;
           CipherInputStream cis =  new CipherInputStream(is, decryptor);
           // read returns -1 only at end of stream. The final block is unpadded before its bytes
           // are returned, so the output holds only plaintext.
           while((count = cis.read(buffer))>=0)
           {
               os.write(buffer, 0, count);
           }

           /**
            * After copying everything, close the output stream.
            */
           os.close();

       } catch (IOException e) {
       }
   }
}

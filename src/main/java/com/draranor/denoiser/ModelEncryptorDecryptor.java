/*
 * Encrypts model files with AES and decrypts them into memory, using a key derived from a
 * password. getEncryptionKey turns a JSON string into key bytes. getFilePathAndEncrypt copies an
 * asset to the public Downloads directory and encrypts it in place. loadDecryptedModelFile
 * memory-maps an asset and decrypts it chunk by chunk. Both directions build their cipher through
 * getCipher, so they need the same key bytes, and most failures come back as null instead of an
 * exception.
 */
package com.draranor.denoiser;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.io.ByteStreamsKt;
import kotlin.io.ConstantsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import org.json.JSONException;
import org.json.JSONObject;

public final class ModelEncryptorDecryptor {
   private final String TAG = "ModelEncryptorDecryptor";

   /**
    * Feeds the input through the cipher bufferSize bytes at a time, reusing one chunk array.
    * Returns null if no cipher could be built or if any step throws.
    */
   private final ByteBuffer decryptByteBuffer(ByteBuffer byteBuffer, byte[] key, int bufferSize) {
      Cipher decryptionCipher = this.getCipher(Cipher.DECRYPT_MODE, key);
      if (decryptionCipher == null) {
         return null;
      } else {
         try {
            // With no padding, the plain text is exactly as long as the cipher text, so the input
            // size leaves enough room for the output.
            ByteBuffer decrypted = ByteBuffer.allocateDirect(byteBuffer.remaining());
            byte[] buffer = new byte[bufferSize];

            byte[] bytes;
            while(byteBuffer.hasRemaining()) {
               // Example: 10000 bytes with bufferSize 4096 are read as 4096, 4096 and 1808. update
               // returns only whole 16-byte blocks and holds any remainder for the next call or
               // for doFinal.
               int bytesToRead = RangesKt.coerceAtMost(byteBuffer.remaining(), bufferSize);
               byteBuffer.get(buffer, 0, bytesToRead);
               bytes = decryptionCipher.update(buffer, 0, bytesToRead);
               if (bytes != null) {
                  decrypted.put(bytes);
               }
            }

            // doFinal flushes whatever update held back. If the total is not a multiple of 16
            // bytes it throws, and the method returns null.
            bytes = decryptionCipher.doFinal();
            if (bytes != null) {
               decrypted.put(bytes);
            }
            ((Buffer) decrypted).flip();

            return decrypted;
         } catch (Exception exception) {
               Log.e(this.TAG, "decryptByteBuffer: exception", exception);
               return null;
         }
      }
   }

   /**
    * Reads the whole file into memory and overwrites it with the cipher text, so the file must be
    * a multiple of 16 bytes long or doFinal throws.
    */
   private final void encryptFile(File sourceFile, byte[] key) throws IOException, BadPaddingException, IllegalBlockSizeException {
      Cipher cipher = this.getCipher(Cipher.ENCRYPT_MODE, key);
      byte[] bytes = FilesKt.readBytes(sourceFile);
      byte[] encrypted = cipher != null ? cipher.doFinal(bytes) : null;
      // Checked before the output stream opens, so a missing cipher leaves the file unmodified.
      if (encrypted == null) throw new IOException("No cipher for the key");
      FileOutputStream encryptedFileOutputStream = new FileOutputStream(sourceFile);
      encryptedFileOutputStream.write(encrypted);
      encryptedFileOutputStream.close();
   }

   /**
    * Derives the key bytes with PBKDF2 over HMAC-SHA1 at 65536 iterations. keyLength is in bits,
    * so 128 yields a 16-byte key and 256 yields a 32-byte key.
    */
   private final byte[] generateAESKeyFromPassword(String password, byte[] salt, int keyLength) throws NoSuchAlgorithmException, InvalidKeySpecException {
      char[] passwordChars = password.toCharArray();
      Intrinsics.checkNotNullExpressionValue(passwordChars, "this as java.lang.String).toCharArray()");
      PBEKeySpec keySpec = new PBEKeySpec(passwordChars, salt, 65536, keyLength);
      SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
      Key key = factory.generateSecret(keySpec);
      byte[] encoded = key.getEncoded();
      Intrinsics.checkNotNullExpressionValue(encoded, "keyFactory.generateSecret(keySpec).encoded");
      return encoded;
   }

   /**
    * ECB mode takes no IV, so the key alone sets up the cipher. Any failure, such as a key length
    * AES does not accept, is logged and returns null.
    */
   private final Cipher getCipher(int opmode, byte[] key) {
      Cipher cipher = null;

      try {
         cipher = Cipher.getInstance("AES/ECB/NoPadding");
         SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
         cipher.init(opmode, secretKeySpec);
      } catch (Exception exception) {
         Log.e(this.TAG, "getCipher: exception: ", exception);
         exception.printStackTrace();
         cipher = null;
      }

      return cipher;
   }

   /**
    * Maps only the asset's own byte range inside the package file, from its start offset for its
    * declared length. A null context fails the not-null check and throws.
    */
   private final MappedByteBuffer loadModelFile(Context context, String modelFileName) throws IOException {
      AssetManager assets;
      if (context != null) {
         assets = context.getAssets();
      } else {
         assets = null;
      }

      Intrinsics.checkNotNull(assets);
      AssetFileDescriptor fileDescriptor = assets.openFd(modelFileName);
      Intrinsics.checkNotNullExpressionValue(fileDescriptor, "context?.assets!!.openFd(modelFileName)");
      FileInputStream fileInputStream = new FileInputStream(fileDescriptor.getFileDescriptor());
      FileChannel fileChannel = fileInputStream.getChannel();
      long startOffset = fileDescriptor.getStartOffset();
      long declaredLength = fileDescriptor.getDeclaredLength();
      MappedByteBuffer mappedBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength);
      Intrinsics.checkNotNullExpressionValue(mappedBuffer, "fileChannel.map(FileChan\u2026artOffset, declareLength)");
      // The mapping stays valid after the stream and the descriptor are closed
      fileInputStream.close();
      fileDescriptor.close();
      return mappedBuffer;
   }

   /**
    * Expects JSON with password, salt and keyLength fields, and uses the salt as its UTF-8 bytes.
    * A missing field or malformed JSON is logged, and an empty array is returned instead of
    * throwing.
    */
   public final byte[] getEncryptionKey(String modelInitiateInfo) throws NoSuchAlgorithmException, InvalidKeySpecException {
      byte[] keyData;
      Intrinsics.checkNotNullParameter(modelInitiateInfo, "modelInitiateInfo");
      keyData = new byte[0];

      try {
         JSONObject jsonObject = new JSONObject(modelInitiateInfo);
         String passwordString = jsonObject.getString("password");
         String saltString = jsonObject.getString("salt");
         Intrinsics.checkNotNullExpressionValue(saltString, "jsonObject.getString(\"salt\")");
         byte[] saltByteArray = saltString.getBytes(kotlin.text.Charsets.UTF_8);
         Intrinsics.checkNotNullExpressionValue(saltByteArray, "this as java.lang.String).getBytes(charset)");
         int keyLength = jsonObject.getInt("keyLength");
         Intrinsics.checkNotNullExpressionValue(passwordString, "password");
         keyData = this.generateAESKeyFromPassword(passwordString, saltByteArray, keyLength);
      } catch (JSONException exception) {
         Log.e(this.TAG, "getEncryptionKey: ex: ", exception);
      }

      return keyData;
   }

   public final String getFilePathAndEncrypt(Context context, String fileName, String encryptedFileName, byte[] encryptionKey) throws IOException, BadPaddingException, IllegalBlockSizeException {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(fileName, "fileName");
      Intrinsics.checkNotNullParameter(encryptedFileName, "encryptedFileName");
      Intrinsics.checkNotNullParameter(encryptionKey, "encryptionKey");
      // The copy is written under the given name in the public Downloads directory and then
      // replaced by its encrypted form. The returned path points to that file.
      File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
      File encryptedFile = new File(directory, encryptedFileName);
      InputStream inputStream = context.getAssets().open(fileName);
      Intrinsics.checkNotNullExpressionValue(inputStream, "context.assets.open(fileName)");
      FileOutputStream fileOutputStream = new FileOutputStream(encryptedFile);
      ByteStreamsKt.copyTo(inputStream, fileOutputStream, ConstantsKt.DEFAULT_BUFFER_SIZE);
      inputStream.close();
      fileOutputStream.close();
      this.encryptFile(encryptedFile, encryptionKey);
      String path = encryptedFile.getAbsolutePath();
      Intrinsics.checkNotNullExpressionValue(path, "encryptedFile.absolutePath");
      return path;
   }

   /**
    * Returns a flipped buffer of plain model bytes that is ready to read, or null if loading or
    * decryption fails. bufferSize sets the chunk size used while decrypting.
    */
   public final ByteBuffer loadDecryptedModelFile(Context context, String encryptedModelFileName, byte[] encryptionKey, int bufferSize) {
      Intrinsics.checkNotNullParameter(encryptedModelFileName, "encryptedModelFileName");
      Intrinsics.checkNotNullParameter(encryptionKey, "encryptionKey");

      try {
         MappedByteBuffer modelBuffer = this.loadModelFile(context, encryptedModelFileName);
         return this.decryptByteBuffer(modelBuffer, encryptionKey, bufferSize);
      } catch (Exception exception) {
         Log.e(this.TAG, "loadDecryptedModelFile: exception", exception);
         return null;
      }
   }
}

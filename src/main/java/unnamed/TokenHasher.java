/*
 * Turns bytes into an encoded token. The data is split into chunks, and each chunk is padded,
 * transformed and optionally keyed into a 256-byte block; the blocks and a hash of the whole data
 * go into a payload builder. The hash uses the MessageDigest held in the static digest field, and
 * computeHash waits on digestReady before using it. digestLock serialises use of that shared
 * digest, while threadLock guards started so that the DigestLoader thread is started at most once.
 */
package unnamed;

import com.google.android.gms.internal.ads.p;
import com.google.android.gms.internal.ads.v;
import com.google.android.gms.internal.ads.zzgvy;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class TokenHasher {
   public static final Object digestLock = new Object();
   public static final CountDownLatch digestReady = new CountDownLatch(1);
   public static boolean started = false;
   public static final Object threadLock = new Object();
   public static MessageDigest digest = null;

   public static PayloadBuilder buildEncryptedPayload(byte[] data, String key) throws NoSuchAlgorithmException, UnsupportedEncodingException {
      Vector chunks = splitIntoChunks(data, 255);
      // Empty input yields null chunks and a null builder, which encodeToken replaces with a
      // fallback block.
      if(chunks != null && !chunks.isEmpty()) {
         PayloadBuilder builder = v.d0();
         int count = chunks.size();

         for(int index = 0; index < count; ++index) {
            byte[] block = encryptBlock((byte[])chunks.get(index), key, false);
            // Each encrypted block is 256 bytes, so the whole array is wrapped.
            zzgvy blockBytes = zzgvy.zzv(block, 0, 256);
            builder.addBlock(blockBytes);
         }

         byte[] hash = computeHash(data);
         zzgvy empty = zzgvy.zzb;
         zzgvy hashBytes = zzgvy.zzv(hash, 0, hash.length);
         builder.setHash(hashBytes);
         return builder;
      } else {
         return null;
      }
   }

   // Waits up to two seconds for the digest to be loaded in the background.
   public static byte[] computeHash(byte[] data) throws NoSuchAlgorithmException {
      byte[] hash;
      // Holding the lock keeps reset, update and digest calls on the one shared digest from
      // interleaving between threads.
      synchronized(digestLock) {
         startDigestThread();
         boolean ready;
         try {
            ready = digestReady.await(2L, TimeUnit.SECONDS);
         } catch (InterruptedException e) {
            // An interrupted wait counts as not ready and ends in NoSuchAlgorithmException.
            ready = false;
         }

         MessageDigest messageDigest = null;
         if(ready) {
            messageDigest = digest;
         }

         if(messageDigest == null) {
            throw new NoSuchAlgorithmException("Cannot compute hash");
         }

         messageDigest.reset();
         messageDigest.update(data);
         hash = digest.digest();
      }

      return hash;
   }

   public static p createDefaultPayload(int size) {
      DefaultPayloadBuilder builder = p.D0();
      builder.setValue(4096L);
      return (p)builder.build();
   }

   // Prefixes the length, pads with random bytes, optionally prepends a hash, then transforms and encrypts.
   public static byte[] encryptBlock(byte[] data, String key, boolean withHash) throws NoSuchAlgorithmException, UnsupportedEncodingException {
      int maxLength;
      // A block that carries a hash leaves 16 fewer bytes for payload: 239 instead of 255.
      if(true == withHash) {
         maxLength = 239;
      } else {
         maxLength = 255;
      }

      byte[] payload = data;
      if(data.length > maxLength) {
         payload = createDefaultPayload(4096).m();
      }

      int blockLength = maxLength + 1;
      byte lengthByte = (byte)payload.length;
      byte[] block;
      // Example: 100 bytes without a hash give one length byte, 100 payload bytes and 155 random
      // bytes, 256 in all.
      if(payload.length < maxLength) {
         byte[] padding = new byte[maxLength - payload.length];
         (new SecureRandom()).nextBytes(padding);
         block = ByteBuffer.allocate(blockLength).put(lengthByte).put(payload).put(padding).array();
      } else {
         block = ByteBuffer.allocate(blockLength).put(lengthByte).put(payload).array();
      }

      if(withHash) {
         byte[] hash = computeHash(block);
         // The hash goes first in a 256-byte buffer, followed by the 240-byte block.
         block = ByteBuffer.allocate(256).put(hash).put(block).array();
      }

      byte[] output = new byte[256];
      BlockTransform[] transforms = (new TransformSet()).transforms;
      int transformCount = transforms.length;

      // Applies the first 12 transforms of a new TransformSet, each reading block and writing into
      // output.
      for(int index = 0; index < 12; ++index) {
         transforms[index].apply(block, output);
      }

      // With a non-empty key, its first 32 characters at most, as UTF-8 bytes, key an Rc4Cipher
      // that processes output in place.
      if(key != null && key.length() > 0) {
         if(key.length() > 32) {
            key = key.substring(0, 32);
         }

         (new Rc4Cipher(key.getBytes("UTF-8"))).process(output);
      }

      return output;
   }

   public static String encodeToken(byte[] data, String key) throws GeneralSecurityException, UnsupportedEncodingException {
      PayloadBuilder builder = buildEncryptedPayload(data, key);
      byte[] encoded;
      // A null builder means the data was empty, so a hashed block of the default payload is used
      // instead.
      if(builder == null) {
         encoded = encryptBlock(createDefaultPayload(4096).m(), key, true);
      } else {
         encoded = ((v)builder.build()).m();
      }

      return TokenEncoder.encode(encoded, true);
   }

   // Splits the data into chunks of at most 255 bytes.
   public static Vector splitIntoChunks(byte[] data, int chunkSize) {
      int length = data.length;
      if(length <= 0) {
         return null;
      } else {
         // Adding 254 before dividing by 255 rounds up: 600 bytes give 3 chunks covering 0-255,
         // 255-510 and 510-600.
         length += 254;
         Vector chunks = new Vector();
         int index = 0;

         while(index < length / 255) {
            int start = index * 255;
            try {
               int end = data.length;
               if(end - start > 255) {
                  end = start + 255;
               }

               chunks.add(Arrays.copyOfRange(data, start, end));
               ++index;
            } catch (IndexOutOfBoundsException e) {
               return null;
            }
         }

         return chunks;
      }
   }

   public static void setDigest(MessageDigest messageDigest) {
      digest = messageDigest;
   }

   public static void startDigestThread() {
      synchronized(threadLock) {
         // Only the first caller starts a loader thread; later calls return at once.
         if(!started) {
            started = true;
            (new Thread(new DigestLoader(null))).start();
         }

      }
   }
}

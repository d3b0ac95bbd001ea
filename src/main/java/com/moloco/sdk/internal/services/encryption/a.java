/*
 * Declares a byte-array and string transform contract built on JCE key and IV specs, with a_2 as
 * the factory for the concrete implementation. Callers reach it as a.a_6.a(), which returns a new
 * com.moloco.sdk.internal.services.encryption.b on every call. Nested class b holds only two empty
 * static methods.
 */
package com.moloco.sdk.internal.services.encryption;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract interface a
{
  /**
   * Lets callers write a.a_6.a() without naming a_2.
   */
  public static final a_2 a_6 = a_2.a;

  /**
   * This method and b(byte[], String) may throw InvalidKeySpecException but not
   * InvalidAlgorithmParameterException, the reverse of the a(byte[], byte[]), a(byte[]) and
   * b(byte[]) declarations.
   */
  public abstract byte[] a(byte[] data, String value) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

  public abstract String a(byte[] first, byte[] second) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

  public abstract byte[] a(byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

  public abstract byte[] b(byte[] data, String value) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

  public abstract String b(byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

  /**
   * Returns a SecretKeySpec; the no-argument a() below returns an IvParameterSpec.
   */
  public abstract SecretKeySpec b();

  public abstract IvParameterSpec a();

  public abstract byte[] a(String value) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

  public static final class a_2
  {
    public static final a_2 a = new a_2();

    /**
     * No caching: each call constructs a separate b instance.
     */
    public final a a()
    {
      return new com.moloco.sdk.internal.services.encryption.b();
    }
  }

  public static final class b
  {
    public static void a() {}

    public static void b() {}
  }
}

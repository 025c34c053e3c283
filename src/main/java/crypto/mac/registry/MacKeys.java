/*
 * Builds, at class load, the HMAC parameters serializer and parser and the key serializer and
 * parser that MacConfig registers. It also converts proto HashType and OutputPrefixType values
 * into HmacOption constants.
 */
package crypto.mac.registry;

import com.google.crypto.tink.util.Bytes;

import factory.SerializationFunction;

import internal.AsciiUtil;
import com.google.crypto.tink.internal.KeyParser;
import com.google.crypto.tink.internal.KeySerializer;
import com.google.crypto.tink.internal.ParametersParser;
import com.google.crypto.tink.internal.ParametersSerializer;

import com.google.crypto.tink.proto.HashType;
import com.google.crypto.tink.proto.OutputPrefixType;

import java.security.GeneralSecurityException;

/** Static methods and constants for HMAC key serialization. */
public abstract class MacKeys {

  public static final ParametersSerializer hmacKeyType;

  public static final ParametersParser hmacKeyManager;

  public static final KeySerializer hmacPrimitive;

  public static final KeyParser hmacKeyTemplate;

  static {
    // Both parsers share this one type URL, so they read the same serialized key type.
    Bytes typeUrl = AsciiUtil.toBytes("type.googleapis.com/google.crypto.tink.HmacKey");
    hmacKeyType = new ParametersSerializer(HmacParameters.class);
    hmacKeyManager = new ParametersParser(typeUrl);
    hmacPrimitive = new KeySerializer(HmacKey.class);
    hmacKeyTemplate = new KeyParser(typeUrl, new SerializationFunction(8));
  }

  public static HmacOption parseHashType(HashType hashType)
      throws GeneralSecurityException {
    // Dispatches on the enum constant's ordinal, not its proto number. Ordinals 1 to 5 each give
    // one HmacOption, and any other ordinal, including 0, throws with the proto number in the
    // message.
    switch (hashType.ordinal()) {
      case 1 -> { return HmacOption.SHA1; }
      case 2 -> { return HmacOption.SHA384; }
      case 3 -> { return HmacOption.SHA256; }
      case 4 -> { return HmacOption.SHA512; }
      case 5 -> { return HmacOption.SHA224; }
      default -> throw new GeneralSecurityException("Unable to parse HashType: " + hashType.getNumber());
    }
  }

  public static HmacOption parseOutputPrefixType(OutputPrefixType tinkPrefixType)
      throws GeneralSecurityException {
    // Uses the same ordinal-based mapping: ordinals 1 to 4 give a prefix option, and anything else
    // throws.
    switch (tinkPrefixType.ordinal()) {
      case 1 -> { return HmacOption.TINK; }
      case 2 -> { return HmacOption.LEGACY; }
      case 3 -> { return HmacOption.NO_PREFIX; }
      case 4 -> { return HmacOption.CRUNCHY; }
      default -> throw new GeneralSecurityException(
          "Unable to parse OutputPrefixType: " + tinkPrefixType.getNumber());
    }
  }
}

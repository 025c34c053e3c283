/*
 * Registers MAC support with Tink's global registries when the class is first loaded. The static
 * block runs registerConfig. That method adds the two primitive wrappers, then the HMAC key
 * manager with its parameter and key serializers, parsers and key creator. Only when
 * FipsStatus.onlyFips is false does it go on to add the same set for AES-CMAC. The wrappers are
 * registered before the key managers whose primitives they wrap.
 */
package crypto.mac.registry;

import config.FipsStatus;

import com.google.crypto.tink.Mac;
import com.google.crypto.tink.Registry;

import com.google.crypto.tink.internal.PrimitiveFactory;

import internal.KeyCreationRegistry;
import internal.SerializationRegistry;

import com.google.crypto.tink.proto.AesCmacKey;
import com.google.crypto.tink.proto.RegistryConfig;

import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.HashMap;

public abstract class MacConfig {
  static {
    PrimitiveFactory[] factories = {new PrimitiveFactory(Mac.class, 11)};
    HashMap map = new HashMap<>();
    PrimitiveFactory first = factories[0];
    boolean containsKey = map.containsKey(first.primitiveClass);
    Class primitiveClass = first.primitiveClass;
    if (containsKey) {
      throw new IllegalArgumentException("KeyTypeManager constructed with duplicate factories for primitive "
          + primitiveClass.getCanonicalName());
    }
    map.put(primitiveClass, first);
    Class firstClass = factories[0].primitiveClass;
    Collections.unmodifiableMap(map);
    int configNameField = RegistryConfig.CONFIG_NAME_FIELD_NUMBER;
    try {
      // A GeneralSecurityException from any registration is rethrown as
      // ExceptionInInitializerError, so a failed registration makes class initialization fail.
      registerConfig();
    } catch (GeneralSecurityException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  /**
   * Each registry call can throw GeneralSecurityException, and calls that already succeeded are
   * not undone by this method.
   */
  public static void registerConfig() throws GeneralSecurityException {
    Registry.registerPrimitiveWrapper(MacKeyManager.INSTANCE);
    Registry.registerPrimitiveWrapper(ChunkedMacWrapper.INSTANCE);
    Registry.registerKeyManager(new MacKeyTypeManager(), true);
    SerializationRegistry.GLOBAL.registerParametersSerializer(MacKeys.hmacKeyType);
    SerializationRegistry.GLOBAL.registerParametersParser(MacKeys.hmacKeyManager);
    SerializationRegistry.GLOBAL.registerKeySerializer(MacKeys.hmacPrimitive);
    SerializationRegistry.GLOBAL.registerKeyParser(MacKeys.hmacKeyTemplate);
    KeyCreationRegistry.GLOBAL.add(
        MacKeyTypeManager.HMAC_CREATOR);

    // In FIPS-only mode the method stops here, so this config gives AES-CMAC keys no manager,
    // serializer, parser or creator.
    if (FipsStatus.onlyFips.get()) {
      return;
    }

    Registry.registerKeyManager(
        new MacKeyTypeManager(AesCmacKey.class, new PrimitiveFactory[] {new PrimitiveFactory(Mac.class, 10)}),
        true);
    SerializationRegistry.GLOBAL.registerParametersSerializer(AesCmacKeys.parametersSerializer);
    SerializationRegistry.GLOBAL.registerParametersParser(AesCmacKeys.parametersParser);
    SerializationRegistry.GLOBAL.registerKeySerializer(AesCmacKeys.keySerializer);
    SerializationRegistry.GLOBAL.registerKeyParser(AesCmacKeys.keyParser);
    KeyCreationRegistry.GLOBAL.add(
        MacKeyTypeManager.AES_CMAC_CREATOR);
  }
}

package crypto.mac.registry;

import core.Entry;
import core.Key;
import core.Mac;

import internal.MonitoringClient;
import internal.MonitoringRegistry;
import internal.MonitoringUtil;

import keyset.MethodHandleSet;

import logging.MonitoringLogger;

import monitoring.MonitoringAnnotations;

import proto.OutputPrefixType;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;

/**
 * Computes with the primary entry. Verifies against entries whose 5-byte prefix matches, then
 * falls back to raw entries.
 */
public final class PrimitiveMac implements Mac {
  public final MethodHandleSet primitiveSet;
  public final MonitoringLogger computeMetrics;
  public final MonitoringLogger verifyMetrics;

  /**
   * Both loggers always end up as the no-op logger, whether or not annotations are present.
   */
  public PrimitiveMac(MethodHandleSet primitiveSet) {
    this.primitiveSet = primitiveSet;
    MonitoringLogger monitor;

    if (!((MonitoringAnnotations) this.primitiveSet.annotations).entries.isEmpty()) {
      MonitoringClient factory = (MonitoringClient) MonitoringRegistry.GLOBAL.client.get();
      MonitoringClient client = factory != null ? factory : MonitoringRegistry.DEFAULT_CLIENT;
      MonitoringUtil.keysetInfo(primitiveSet);
      client.getClass();
      monitor = MonitoringUtil.NOOP_LOGGER;
    } else {
      monitor = MonitoringUtil.NOOP_LOGGER;
    }

    this.computeMetrics = monitor;
    this.verifyMetrics = monitor;
  }

  @Override
  public final void verifyMac(byte[] tag, byte[] data)
      throws GeneralSecurityException {
    int size = tag.length;

    // The tag must exceed the 5 prefix bytes. For example, a 21-byte tag splits into 5 prefix
    // bytes and 16 MAC bytes.
    if (size <= 5) {
      this.verifyMetrics.getClass();

      throw new GeneralSecurityException("tag too short");
    }

    byte[] prefix = Arrays.copyOf(tag, 5);
    byte[] tagNoPrefix = Arrays.copyOfRange(tag, 5, tag.length);

    List<Entry> entries = (List<Entry>) this.primitiveSet.getEntries(prefix);

    for (Entry entry : entries) {
      if (entry.outputPrefixType.equals(
          OutputPrefixType.LEGACY)) {
        // Legacy entries verify against the data combined with legacyPrefix, as computeMac does
        // for a legacy primary.
        byte[] dataCopy = android.support.v4.media.session.g_2.e0(data, MacKeyManager.legacyPrefix);

        try {
          ((Mac) entry.primitive).verifyMac(tagNoPrefix, dataCopy);
          this.verifyMetrics.getClass();

          return;
        } catch (GeneralSecurityException e) {
          // A failing key is logged and the next matching entry is tried. Only a success returns.
          MacKeyManager.logger.info("tag prefix matches a key, but cannot verify: " + e);
        }
      } else {
        try {
          ((Mac) entry.primitive).verifyMac(tagNoPrefix, data);
          this.verifyMetrics.getClass();

          return;
        } catch (GeneralSecurityException e) {
          MacKeyManager.logger.info("tag prefix matches a key, but cannot verify: " + e);
        }
      }
    }

    // Raw entries check the full tag, including the first 5 bytes.
    entries = (List<Entry>) this.primitiveSet.getEntries(Key.RAW_PREFIX);

    for (Entry entry : entries) {
      try {
        ((Mac) entry.primitive).verifyMac(tag, data);
        this.verifyMetrics.getClass();

        return;
      } catch (GeneralSecurityException ignored) {}
    }

    this.verifyMetrics.getClass();

    throw new GeneralSecurityException("invalid MAC");
  }

  @Override
  public final byte[] computeMac(byte[] data)
      throws GeneralSecurityException {
    // A legacy primary gets legacyPrefix applied before computing, so verifyMac can reproduce the
    // same input.
    if (((Entry) this.primitiveSet.primary).outputPrefixType
        .equals(
            OutputPrefixType.LEGACY)) {
      byte[] dataCopy = android.support.v4.media.session.g_2.e0(data, MacKeyManager.legacyPrefix);
      data = dataCopy;
    }

    try {
      byte[] prefix = ((Entry) this.primitiveSet.primary).identifier;
      byte[] output =
          android.support.v4.media.session.g_2.e0(
              prefix == null ? null : Arrays.copyOf(prefix, prefix.length),
              ((Mac) ((Entry) this.primitiveSet.primary).primitive)
                  .computeMac(data));

      int keyId = ((Entry) this.primitiveSet.primary).keyId;
      int dataLength = data.length;

      this.computeMetrics.getClass();

      return output;
    } catch (GeneralSecurityException e) {
      this.computeMetrics.getClass();

      throw e;
    }
  }
}

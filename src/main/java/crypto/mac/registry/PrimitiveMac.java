/*
 * Presents a whole PrimitiveSet of MAC entries as one Mac. computeMac always uses the primary
 * entry and puts that entry's identifier before the tag. verifyMac first tries the entries whose
 * identifier matches the tag's first five bytes, then falls back to raw entries checked against
 * the whole tag. LEGACY entries see the data with one zero byte appended on both paths, so a tag
 * computed by one path checks on the other.
 */
package crypto.mac.registry;

import com.google.crypto.tink.CryptoFormat;
import com.google.crypto.tink.Mac;
import com.google.crypto.tink.PrimitiveSet;
import com.google.crypto.tink.PrimitiveSet.Entry;
import com.google.crypto.tink.internal.MonitoringUtil;
import com.google.crypto.tink.internal.MutableMonitoringRegistry;
import com.google.crypto.tink.monitoring.MonitoringAnnotations;
import com.google.crypto.tink.monitoring.MonitoringClient;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.subtle.Bytes;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;

public final class PrimitiveMac implements Mac {
  public final PrimitiveSet primitiveSet;
  public final MonitoringClient.Logger computeMetrics;
  public final MonitoringClient.Logger verifyMetrics;

  public PrimitiveMac(PrimitiveSet primitiveSet) {
    this.primitiveSet = primitiveSet;
    MonitoringClient.Logger monitor;

    // Both branches end with the do-nothing logger, so neither metrics field records anything.
    if (!((MonitoringAnnotations) this.primitiveSet.getAnnotations()).toMap().isEmpty()) {
      MonitoringClient factory = (MonitoringClient) MutableMonitoringRegistry.globalInstance().getMonitoringClient();
      // getMonitoringClient already falls back to the do-nothing client when none is registered.
      MonitoringClient client = factory;
      MonitoringUtil.getMonitoringKeysetInfo(primitiveSet);
      client.getClass();
      monitor = MonitoringUtil.DO_NOTHING_LOGGER;
    } else {
      monitor = MonitoringUtil.DO_NOTHING_LOGGER;
    }

    this.computeMetrics = monitor;
    this.verifyMetrics = monitor;
  }

  @Override
  public final void verifyMac(byte[] tag, byte[] data)
      throws GeneralSecurityException {
    int size = tag.length;

    // A tag of five bytes or fewer is rejected before any entry is tried, raw entries included, so
    // a 5-byte tag throws here.
    if (size <= 5) {
      this.verifyMetrics.getClass();

      throw new GeneralSecurityException("tag too short");
    }

    // A 21-byte tag splits into a 5-byte prefix, used as the lookup key, and a 16-byte
    // tagNoPrefix, passed to the entry's Mac.
    byte[] prefix = Arrays.copyOf(tag, 5);
    byte[] tagNoPrefix = Arrays.copyOfRange(tag, 5, tag.length);

    List<Entry> entries = (List<Entry>) this.primitiveSet.getPrimitive(prefix);

    for (Entry entry : entries) {
      if (entry.getOutputPrefixType().equals(
          OutputPrefixType.LEGACY)) {
        byte[] dataCopy = Bytes.concat(data, MacKeyManager.legacyPrefix);

        try {
          ((Mac) entry.getPrimitive()).verifyMac(tagNoPrefix, dataCopy);
          this.verifyMetrics.getClass();

          return;
        } catch (GeneralSecurityException e) {
          // A failing entry is only logged. The loop goes on, and the first entry that verifies
          // ends the call.
          MacKeyManager.logger.info("tag prefix matches a key, but cannot verify: " + e);
        }
      } else {
        try {
          ((Mac) entry.getPrimitive()).verifyMac(tagNoPrefix, data);
          this.verifyMetrics.getClass();

          return;
        } catch (GeneralSecurityException e) {
          MacKeyManager.logger.info("tag prefix matches a key, but cannot verify: " + e);
        }
      }
    }

    // No prefixed entry verified, so the raw entries are tried with the full tag and the unchanged
    // data.
    entries = (List<Entry>) this.primitiveSet.getPrimitive(CryptoFormat.RAW_PREFIX);

    for (Entry entry : entries) {
      try {
        ((Mac) entry.getPrimitive()).verifyMac(tag, data);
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
    if (((Entry) this.primitiveSet.getPrimary()).getOutputPrefixType()
        .equals(
            OutputPrefixType.LEGACY)) {
      // Replacing data here means the primitive receives the data with the trailing zero byte.
      byte[] dataCopy = Bytes.concat(data, MacKeyManager.legacyPrefix);
      data = dataCopy;
    }

    try {
      byte[] prefix = ((Entry) this.primitiveSet.getPrimary()).getIdentifier();
      // The result is the identifier followed by the primitive's tag. A 5-byte identifier and a
      // 16-byte tag give the 21-byte form that verifyMac splits at offset 5.
      byte[] output =
          Bytes.concat(
              prefix == null ? null : Arrays.copyOf(prefix, prefix.length),
              ((Mac) ((Entry) this.primitiveSet.getPrimary()).getPrimitive())
                  .computeMac(data));

      int keyId = ((Entry) this.primitiveSet.getPrimary()).getKeyId();
      int dataLength = data.length;

      this.computeMetrics.getClass();

      return output;
    } catch (GeneralSecurityException e) {
      this.computeMetrics.getClass();

      throw e;
    }
  }
}

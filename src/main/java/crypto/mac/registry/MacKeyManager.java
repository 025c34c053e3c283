/*
 * Checks a PrimitiveSet of MAC entries before handing it to PrimitiveMac, which does the actual
 * tag computation and verification. The public logger and legacyPrefix are shared with
 * PrimitiveMac.
 */
package crypto.mac.registry;

import com.google.crypto.tink.Mac;
import com.google.crypto.tink.PrimitiveSet;
import com.google.crypto.tink.PrimitiveSet.Entry;
import com.google.crypto.tink.PrimitiveWrapper;
import com.google.crypto.tink.mac.MacKey;
import com.google.crypto.tink.util.Bytes;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

/**
 * Wraps a set of MAC primitives into a single {@link PrimitiveMac}, after checking that every MAC key
 * carries the output prefix its entry uses.
 */
public final class MacKeyManager implements PrimitiveWrapper {
  public static final Logger logger = Logger.getLogger(MacKeyManager.class.getName());

  /**
   * Single zero byte that PrimitiveMac appends to the data for LEGACY-prefix entries, both when
   * computing and when verifying a tag.
   */
  public static final byte[] legacyPrefix = new byte[] {0x00};

  @Override
  public final Class getPrimitiveClass() {
    return Mac.class;
  }

  @Override
  public final Class getInputPrimitiveClass() {
    return Mac.class;
  }

  public static final MacKeyManager INSTANCE = new MacKeyManager();

  @Override
  @SuppressWarnings("unchecked")
  public final Object wrap(PrimitiveSet primitives)
      throws GeneralSecurityException {
    // getAll yields one list of entries per output prefix, so the nested loop walks every entry in
    // the set.
    Collection allEntries =
        (Collection) primitives.getAll();

    for (Object entries : allEntries) {
      for (Entry entry : (List<Entry>) entries) {
        // Entries whose key is not a MacKey skip the prefix check and are wrapped as they are.
        if (!(entry.getKey() instanceof MacKey)) {
          continue;
        }

        MacKey hmacKey =
            (MacKey) entry.getKey();

        byte[] prefix = entry.getIdentifier();

        Bytes prefixCopy = Bytes.copyFrom(prefix == null ? null : Arrays.copyOf(prefix, prefix.length));

        Bytes idRequirement = prefixCopy;

        // The entry's identifier must equal the key's output prefix byte for byte. The first
        // mismatch aborts wrapping with an exception that names both prefixes.
        if (idRequirement.equals(hmacKey.getOutputPrefix())) {
          continue;
        }

        throw new GeneralSecurityException("Mac Key with parameters "
            + hmacKey.getParameters()
            + " has wrong output prefix ("
            + hmacKey.getOutputPrefix()
            + ") instead of ("
            + idRequirement
            + ")");
      }
    }

    return new PrimitiveMac(primitives);
  }
}

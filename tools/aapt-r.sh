#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase initialize, after maven-dependency-plugin copied the AARs) or by hand:
#   tools/aapt-r.sh <project dir>
# s. the compiled sources: src/main/java less left-out.txt, into target/src-in
# 0. unzip AAR classes into target/classes | target/test-classes, res etc. into target/aar/NAME/
# 1. aapt: R.java for the app package and for every AAR package that has resources (--extra-packages),
#    all sharing one ID space, into target/generated-sources/r
# 2. the linked resource APK + com/android/tools/test_config.properties that Robolectric reads.
set -euo pipefail
P=${1:-$(pwd)}; T=$P/target
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install -y android-framework-res" >&2; exit 1; }
# sources: src/main/java less the files that left-out.txt lists (they don't compile yet), as hard links in target/src-in
rm -rf "$T/src-in"; mkdir -p "$T"; cp -al "$P/src/main/java" "$T/src-in"
sed -e 's/#.*//' "$P/left-out.txt" | while read -r f; do if [ -n "$f" ]; then rm -f "$T/src-in/$f"; fi; done
# 0. unzip each AAR copied by maven-dependency-plugin: classes.jar (+ libs/*.jar) -> target/classes (main scope)
#    or target/test-classes (test only); res/, AndroidManifest.xml, R.txt, assets/ -> target/aar/NAME/
mkdir -p "$T/classes" "$T/test-classes"
for f in "$T"/aar-files/all/*.aar; do
  n=$(basename "$f" .aar); d=$T/aar/$n
  [ -f "$T/aar-files/main/$n.aar" ] && out=$T/classes || out=$T/test-classes
  if [ -f "$d/.done" ] && [ ! "$f" -nt "$d/.done" ] && [ -f "$out/META-INF/aar/$n" ]; then continue; fi
  rm -rf "$d"; mkdir -p "$d/x"
  unzip -q -o "$f" -d "$d" -x 'jni/*' 'lint.jar' 'proguard.txt' 'public.txt' 2>/dev/null || true
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -q -o -DD "$j" -d "$d/x" -x 'META-INF/MANIFEST.MF' 2>/dev/null || [ $? -eq 11 ]
  done
  # merge: a META-INF/services file present twice is concatenated; the rest is copied
  if [ -d "$d/x/META-INF/services" ]; then
    for s in "$d"/x/META-INF/services/*; do
      t=$out/META-INF/services/$(basename "$s"); mkdir -p "$(dirname "$t")"
      if [ -f "$t" ]; then cat "$s" >> "$t"; else cp "$s" "$t"; fi
    done; rm -rf "$d/x/META-INF/services"
  fi
  for k in "$d"/x/META-INF/*.kotlin_module; do [ -f "$k" ] && [ -f "$out/META-INF/$(basename "$k")" ] && echo "WARN: kotlin_module clash $(basename "$k") ($n)" >&2; done
  cp -r "$d/x/." "$out/"; rm -rf "$d/x"
  mkdir -p "$out/META-INF/aar"; touch "$out/META-INF/aar/$n" "$d/.done"
done
stamp=$T/robolectric/.stamp
if [ -f "$stamp" ] && [ -z "$(find "$P/src/main/res" "$P/src/main/AndroidManifest.xml" "$P/src/main/assets" "$T/aar" -newer "$stamp" -print -quit)" ]; then
  echo "aapt: up to date"; exit 0; fi
rm -rf "$T/generated-sources/r" "$T/robolectric"; mkdir -p "$T/generated-sources/r" "$T/robolectric/res-patched"
resargs=(-S "$P/src/main/res"); pkgs=(); assets=()
for d in "$T"/aar/*/; do
  n=$(basename "$d"); [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    cp -r "$d/res" "$T/robolectric/res-patched/$n"
    # aapt 10 (aapt1) links against API 29's framework: drop attributes only newer frameworks define,
    # and rewrite <id name=".."/> (aapt2 syntax) to <item type="id">
    find "$T/robolectric/res-patched/$n" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
      -e '/<attr name="android:(lStar|fontVariationSettings|ttcIndex)"/d' \
      -e 's#<id name="([^"]*)"\s*/>#<item name="\1" type="id"/>#g'
    grep -rlE 'android:lStar=' "$T/robolectric/res-patched/$n" 2>/dev/null | xargs -r sed -i -E 's/ android:lStar="[^"]*"//g' || true
    resargs+=(-S "$T/robolectric/res-patched/$n")
  fi
  if [ -s "$d/R.txt" ] && [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
  [ -d "$d/assets" ] && assets+=(-A "$d/assets")
done
mkdir -p "$T/robolectric/assets"; [ -d "$P/src/main/assets" ] && cp -r "$P/src/main/assets/." "$T/robolectric/assets/"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$P/src/main/AndroidManifest.xml" "${resargs[@]}" -A "$T/robolectric/assets" \
  -I "$FW" -J "$T/generated-sources/r" --extra-packages "$extra" \
  -F "$T/robolectric/resources.ap_"
cp "$P/src/main/AndroidManifest.xml" "$T/robolectric/AndroidManifest.xml"
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$T/robolectric/AndroidManifest.xml
android_merged_assets=$T/robolectric/assets
android_resource_apk=$T/robolectric/resources.ap_
PROPS
touch "$stamp"
echo "aapt: R for app + ${#pkgs[@]} AAR packages, $(find "$T/generated-sources/r" -name R.java | wc -l) R.java files"

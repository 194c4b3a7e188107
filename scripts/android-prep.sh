#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin has unpacked the AARs.
#  1. put every AAR's classes.jar (and libs/*.jar) on the class path by extracting it into
#     target/classes (main-scope AARs) or target/test-classes (test-only AARs);
#  2. compile app + AAR resources with Debian's aapt into one resource APK (for Robolectric) and
#     R.java for the app package and every AAR package (--extra-packages), sharing one id space.
set -euo pipefail
T=$1; PKG=$2; FW=$3
BASE=$(cd "$(dirname "$0")/.." && pwd)
if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then
  echo "android-prep: needs Debian's aapt and $FW: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

# ---- 0. unzip the AARs that maven-dependency-plugin copied -----------------------------------
for scope in main all; do
  for f in "$T/aar/$scope-files"/*.aar; do
    [ -e "$f" ] || continue
    d="$T/aar/$scope/$(basename "$f" .aar)"
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"; fi
  done
done

# ---- 1. classes ---------------------------------------------------------------------------
extract() { # $1 = aar dir, $2 = destination
  local d=$1 dest=$2
  mkdir -p "$dest"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qo "$j" -x 'META-INF/MANIFEST.MF' 'META-INF/*.kotlin_module' -d "$dest"
    # two AARs may ship the same META-INF/<name>.kotlin_module (androidx core and the calendar's core both
    # ship core_release): keep each under its AAR's name, since Kotlin reads every *.kotlin_module there
    for m in $(unzip -Z1 "$j" 'META-INF/*.kotlin_module' 2>/dev/null); do
      mkdir -p "$dest/META-INF"; unzip -p "$j" "$m" > "$dest/META-INF/$(basename "$d")-$(basename "$m")"
    done
  done
}
stamp=$T/aar/.classes-done
if [ ! -f "$stamp" ] || [ -n "$(find "$T/aar/all" -newer "$stamp" -name classes.jar -print -quit)" ]; then
  for d in "$T"/aar/main/*/; do extract "$d" "$T/classes"; done
  for d in "$T"/aar/all/*/; do
    n=$(basename "$d"); [ -d "$T/aar/main/$n" ] && continue
    extract "$d" "$T/test-classes"
  done
  # Merging jars into one directory lets a stale copy of a class (or .kotlin_module/services file) silently win (seen: lifecycle-viewmodel-ktx
  # 2.6.1's ViewModelKt over lifecycle-viewmodel 2.8.7's -> NoSuchMethodError ViewModel.getTag). Fail on that.
  dups=$(for d in "$T"/aar/all/*/; do
           [ -f "$d/classes.jar" ] && unzip -Z1 "$d/classes.jar" | grep -E '\.class$|^META-INF/services/.' | sed "s|^|$(basename "$d") |"
         done | sort -k2 | awk '{ if ($2 == prev) { print prevline; print } prev = $2; prevline = $0 }' | sort -u)
  if [ -n "$dups" ]; then
    echo "android-prep: the same class is in more than one AAR (align their versions in tools/update-deps.sh):" >&2
    echo "$dups" | head -40 >&2
    exit 1
  fi
  touch "$stamp"
fi

# ---- 2. resources --------------------------------------------------------------------------
GEN=$T/generated-sources/r; RES=$T/aar-res; OUT=$T/android
rm -rf "$GEN" "$RES" "$OUT"; mkdir -p "$GEN" "$RES" "$OUT"
res_args=(-S "$BASE/src/main/res")
pkgs=()
for d in "$T"/aar/all/*/; do
  n=$(basename "$d")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ "$p" != "$PKG" ] && pkgs+=("$p")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    cp -r "$d/res" "$RES/$n"
    res_args+=(-S "$RES/$n")
  fi
done
# Debian's framework-res.apk is API 29: drop references to platform attributes it lacks.
NEWER_ATTRS='lStar|fontVariationSettings_UNUSED'
grep -rlE "android:(${NEWER_ATTRS})" "$RES" 2>/dev/null | while read -r f; do
  sed -i -E "/<attr name=\"android:(${NEWER_ATTRS})\"[^>]*\/>/d; /<item name=\"android:(${NEWER_ATTRS})\"[^<]*<\/item>/d; s/ android:(${NEWER_ATTRS})=\"[^\"]*\"//g" "$f"
done
# aapt1 does not know the aapt2 shorthand <id name="x"/>: rewrite it as <item type="id" name="x"/>.
grep -rlE '<id name=' "$RES" 2>/dev/null | while read -r f; do
  sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' "$f"
done
ASSETS=; [ -d "$BASE/src/main/assets" ] && ASSETS=$BASE/src/main/assets
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
# "merged" manifest: the app's, plus the <activity> entries that AAR manifests declare (e.g. ui-test-manifest's
# androidx.activity.ComponentActivity, which createComposeRule() launches). Providers are not merged.
export ACTS; ACTS=$(for m in "$T"/aar/all/*/AndroidManifest.xml; do
  perl -0777 -ne 'while (/(<activity\b[^>]*?\/>|<activity\b[^>]*?[^\/]>.*?<\/activity>)/sg) { print "$1\n" }' "$m"; done)
# foregroundServiceType="microphone" is API 30, newer than the framework-res.apk aapt links against: left out of that copy
perl -0777 -pe 'BEGIN { $a = $ENV{ACTS} } s{</application>}{$a</application>}; s{ android:foregroundServiceType="[^"]*"}{}g' \
  < "$BASE/src/main/AndroidManifest.xml" > "$OUT/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay \
  -M "$OUT/AndroidManifest.xml" -I "$FW" "${res_args[@]}" ${ASSETS:+-A "$ASSETS"} \
  --custom-package "$PKG" --extra-packages "$extra" \
  -J "$GEN" -F "$OUT/resources.ap_" --output-text-symbols "$OUT"
echo "android-prep: R for $PKG + $(echo "$extra" | tr ':' '\n' | wc -l) library packages; apk $(stat -c %s "$OUT/resources.ap_") bytes"

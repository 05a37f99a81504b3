#!/bin/sh
# Compiles the app's res/ plus every unpacked AAR's res/ with aapt 1 (Debian package 'aapt'),
# linked against Debian's API 29 framework-res.apk (package 'android-framework-res').
# Outputs: R.java for the app package and every library package -> $T/generated-sources/r
#          resources APK (resources.arsc + compiled XML + binary manifest) -> $T/resources.ap_
# usage: build-res.sh BASEDIR BUILD_DIR   (the AARs were copied to BUILD_DIR/aar-files/<artifactId>.aar;
#        they are unpacked here to BUILD_DIR/aars/<artifactId>/ with the JDK's jar tool)
set -eu
B=$1; T=$2
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install -y android-framework-res" >&2; exit 1; }
rm -rf "$T/aars" "$T/aar-res" "$T/generated-sources/r"; mkdir -p "$T/aars" "$T/aar-res" "$T/generated-sources/r"
for f in "$T"/aar-files/*.aar; do
  n=$(basename "$f" .aar); mkdir -p "$T/aars/$n"; (cd "$T/aars/$n" && jar xf "$f")
done
aapt dump resources "$FW" | sed -n 's/.*spec resource 0x[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\).*/\1/p' | sort -u > "$T/android-attrs-fw.txt"
S=""; : > "$T/aar-packages.txt"
for d in "$T"/aars/*/; do
  n=$(basename "$d")
  [ -d "$d/res" ] || continue
  mkdir -p "$T/aar-res/$n"
  perl "$B/tools/filter-aar-res.pl" "$d/res" "$T/aar-res/$n" "$T/android-attrs-fw.txt"
  S="$S -S $T/aar-res/$n"
  # an R class only for libraries whose code uses one (non-empty R.txt in the AAR)
  if [ -s "$d/R.txt" ]; then
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1 >> "$T/aar-packages.txt"
  fi
done
PK=$(sort -u "$T/aar-packages.txt" | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" $S \
  -I "$FW" -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$PK"
# aapt 1 writes ~2.9 MB of javadoc per R.java (78% of it); strip it so javac/kotlinc parse 4x less
find "$T/generated-sources/r" -name R.java -exec perl -0pi -e 's#/[*][*].*?[*]/##gs' {} +

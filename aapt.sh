#!/usr/bin/env bash
# Unpacks each AAR that Maven copied, puts its jars on the class path, and links the app's and the
# AARs' resources with Debian's aapt into R (target/generated-sources/r) and target/resources.ap_.
set -e
T=target
rm -rf $T/aar
mkdir -p $T/aar $T/classes $T/generated-sources/r
res=() pkgs=
for f in $T/aar-files/*.aar; do
  d=$T/aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/*'
  done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  pkgs="$pkgs${pkgs:+:}$p"
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A src/main/assets \
  --extra-packages "$pkgs" -J $T/generated-sources/r -F $T/resources.ap_ 2>&1

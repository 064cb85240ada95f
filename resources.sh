#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks every AAR that Maven copied to target/aars, puts their
# classes into target/classes, and has Debian's aapt compile the app's and the AARs' resources into R classes
# (one per package) and target/resources.ap_, which Robolectric reads.
set -e
aars=target/aars; out=target/classes; gen=target/generated-sources/r
mkdir -p "$out" "$gen"
res=(); pkgs=com.evnefen.widget
for a in "$aars"/*.aar; do
  d="${a%.aar}"; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*'; fi
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  if [ -n "$p" ]; then pkgs="$pkgs:$p"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F target/resources.ap_ --extra-packages "$pkgs"

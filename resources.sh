#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks every AAR that Maven copied to target/aars, puts their
# classes into target/classes, and has Debian's aapt compile the app's and the AARs' resources into R classes
# (one per package) and target/resources.ap_, which Robolectric reads.
set -e
aars=target/aars; out=target/classes; gen=target/generated-sources/r
mkdir -p "$out" "$gen"
res=(); pkgs=com.evnefen.widget
for aar in "$aars"/*.aar; do
  dir="${aar%.aar}"; rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$out" -x 'META-INF/*'; fi
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  if [ -n "$pkg" ]; then pkgs="$pkgs:$pkg"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F target/resources.ap_ --extra-packages "$pkgs"

#!/bin/bash
# usage: aapt-link.sh <basedir> <framework-res.apk>
# 1. unpacks every AAR in target/aar-files (copied there by dependency:copy-dependencies) and puts
#    its classes.jar into target/classes; the androidx.test AARs' classes go to target/test-classes;
# 2. links the AARs' res/ with src/main/res (highest priority), src/main/assets and the manifest
#    into target/app-res.apk, and writes R.java for the app and each AAR package.
set -euo pipefail
B="$1"; FW="$2"; T="$B/target"
rm -rf "$T/aar" "$T/generated-sources/aapt"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/aapt"
S_ARGS=(-S "$B/src/main/res"); PKGS=()
for f in "$T"/aar-files/*.aar "$T"/aar-test-files/*.aar; do
  [ -e "$f" ] || continue
  d="$T/aar/$(basename "$f" .aar)"; mkdir -p "$d"
  (cd "$d" && jar xf "$f")
  case "$f" in */aar-test-files/*) out="$T/test-classes" ;; *) out="$T/classes" ;; esac
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$out" && jar xf "$j" && rm -rf META-INF); fi
  done
  [ "$out" = "$T/classes" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS+=("$p")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then S_ARGS+=(-S "$d/res"); fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]:-}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$B/src/main/AndroidManifest.xml" "${S_ARGS[@]}" -A "$B/src/main/assets" \
  -I "$FW" -F "$T/app-res.apk" -J "$T/generated-sources/aapt" \
  ${EXTRA:+--extra-packages "$EXTRA"}

#!/bin/sh
# Run by Maven in target/: unpacks the aars that maven-dependency-plugin copied to aar/main and
# aar/test, puts their classes into classes/ and test-classes/, and runs aapt once for R (the app's
# and each library's) and the resources apk, with the assets inside it, that Robolectric reads.
# Arguments: the project's folder and the framework-res.apk to link against.
set -e
base=$1
mkdir -p classes test-classes generated-sources/r
for aar in aar/main/*.aar aar/test/*.aar; do
  dir=aars/$(basename "$aar" .aar)
  [ -d "$dir" ] && continue
  mkdir -p "$dir"
  (cd "$dir" && jar xf "../../$aar")
  case $aar in aar/main/*) out=classes ;; *) out=test-classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$out" && jar xf "../$jar")
  done
done
res=''
packages=''
for dir in aars/*; do
  # The old support library is there for Glide's classes only; its resources are not used.
  case $dir in aars/support-*) continue ;; esac
  [ -d "$dir/res" ] && res="$res -S $dir/res"
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay -0 mp3 -M "$base/src/main/AndroidManifest.xml" -I "$2" \
  -S "$base/src/main/res" $res -A "$base/src/main/assets" --extra-packages "${packages#:}" \
  -J generated-sources/r -F resources.ap_

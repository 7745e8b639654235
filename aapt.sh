#!/usr/bin/env bash
# Unpacks the .aar files that Maven copied to target/aar: classes into target/classes (androidx.test
# monitor's into target/monitor.jar, for the tests), res/ into one aapt run with the app's own res,
# which writes every package's R and target/resources.ap_.
set -e
cd "$(dirname "$0")/target"
res=(-S ../src/main/res)
packages=com.futuremind.recyclerviewfastscroll
mkdir -p classes generated-sources/r
for aar in aar/*.aar; do
  dir=aar/$(basename "$aar" .aar)
  rm -rf "$dir" && mkdir "$dir" && (cd "$dir" && jar xf ../../"$aar")
  case $dir in
    aar/monitor-*) cp "$dir/classes.jar" monitor.jar; continue ;;
  esac
  (cd classes && jar xf ../"$dir"/classes.jar)
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$packages" \
  -J generated-sources/r -F resources.ap_

#!/bin/sh
# The resource step. Unpacks each AAR that Maven copied into $aars (classes.jar onto the class path, the test
# library's onto the test class path), then links src/main/res with the AARs' res/ against Debian's framework-res:
# R for the app, for its other R packages and for each AAR package, and the resource APK that Robolectric loads.
set -e
aars=$1; framework=$2; out=$3
here=$(cd "$(dirname "$0")" && pwd)
res=""; packages="com.ixsavo.baselibrary:com.bradalor.cloud.sdk:app"
for aar in "$aars"/*.aar; do
  d="${aar%.aar}"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    # aapt 1 knows no <id> tag
    [ -d "$d/res" ] && find "$d/res" -path '*/values*/*.xml' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
  fi
  case "$(basename "$d")" in
    monitor-*|espresso-*) classes="$out/test-classes" ;;
    *) classes="$out/classes" ;;
  esac
  [ -f "$d/classes.jar" ] && mkdir -p "$classes" && unzip -q -o "$d/classes.jar" -d "$classes" -x 'META-INF/*'
  case "$(basename "$d")" in support-*|design-28*|viewpager-28*) continue ;; esac  # old support library: its classes only
  [ -d "$d/res" ] && res="$res -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$p" ] && packages="$packages:$p"
done
assets=""; [ -d "$here/src/main/assets" ] && assets="-A $here/src/main/assets"
mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$here/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$here/src/main/res" $res $assets --extra-packages "$packages" \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
# R goes onto the class path compiled: the first commit's R.java stays out of the compile by name
find "$out/generated-sources/r" -name R.java > "$out/r-sources.txt"
javac -nowarn --release 17 -d "$out/classes" @"$out/r-sources.txt"

#!/usr/bin/env bash
# Links src/main/res with the AARs' resources through Debian's aapt 1: writes target/peldebex.ap_
# (read by Robolectric) and the libraries' R classes, and unpacks the AARs' classes into
# target/classes so that kotlinc, javac and surefire see them. The committed R.java of
# com.peldebex.tv and coil.base are the ones compiled; src/main/res/values/public.xml keeps
# their numbers.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
rm -rf "$out/aar" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/generated-sources/r" "$out/classes"
res=() packages=()
for aar in "$out"/aars/*.aar; do
  dir="$out/aar/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$out/classes"; fi
  if [ -d "$dir/res" ]; then
    # aapt 1 knows neither the API 31 attribute android:lStar nor <id name="..."/>.
    find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i \
      -e '/<attr name="android:lStar"\/>/d' \
      -e 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' {} +
    res+=(-S "$dir/res")
  fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" \
  -J "$out/generated-sources/r" -F "$out/peldebex.ap_"
rm -f "$out/generated-sources/r/com/peldebex/tv/R.java" "$out/generated-sources/r/coil/base/R.java"

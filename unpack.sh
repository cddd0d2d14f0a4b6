#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources). Maven copies the Support Library
# AARs to target/aars; this puts their classes on the class paths (target/classes, and
# target/test-classes for the test AARs) and builds the app's resources and assets with Debian's
# aapt into target/resources.ap_ and the R classes into target/generated-sources/r.
set -euo pipefail
cd "$(dirname "$0")"
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r
res=() packages=()
for aar in $(find $t/aars/main -name '*.aar' | sort); do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $t/classes
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        res+=(-S "$dir/res")
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
for aar in $(find $t/aars/test -name '*.aar' | sort); do
    unzip -q -o -p "$aar" classes.jar > $t/test-aar-classes.jar
    unzip -q -o $t/test-aar-classes.jar -d $t/test-classes
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets \
    -S src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$(IFS=:; echo "${packages[*]}")"

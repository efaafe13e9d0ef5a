#!/bin/sh
set -e
mvn -q dependency:copy-dependencies -DoutputDirectory=lib
npm ci
c=node_modules/@capacitor/android/capacitor/src/main
mkdir -p build
for a in lib/*.aar; do
    n=build/$(basename "$a" .aar)
    unzip -qo "$a" -d "$n"
    cp "$n/classes.jar" "$n.jar"
    p="$p:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$n/AndroidManifest.xml")"
    if [ -d "$n/res" ]; then aapt2 compile --dir "$n/res" -o "$n.zip"; fi
done
aapt2 compile --dir $c/res -o build/capacitor.zip
aapt2 compile --dir src/main/res -o build/app.zip
aapt2 link -I lib/android-all-*.jar --manifest src/main/AndroidManifest.xml $(printf ' -R %s' build/*.zip) --auto-add-overlay -A src/main/assets -A $c/assets --java build/r --custom-package com.getcapacitor.android --extra-packages "${p#:}" -o build/app.apk
cp="build/classes:src/test/resources:lib/*:build/*"
javac -d build/classes -cp "$cp" $(find src $c/java build/r -name '*.java')
java -cp "$cp" org.junit.runner.JUnitCore com.lansanor.cromaticapro.MainActivityTest

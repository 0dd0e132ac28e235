#!/usr/bin/env bash
# Called by pom.xml (generate-test-sources): puts the classes of the test-scope AARs (androidx.test) into target/test-classes.
set -e
t=$1
mkdir -p "$t/test-classes"
for f in "$t"/aar-test-libs/*.aar; do
  [ -f "$f" ] || continue
  unzip -p "$f" classes.jar > "$t/tmp-classes.jar"
  unzip -q -o "$t/tmp-classes.jar" -d "$t/test-classes"
done
rm -f "$t/tmp-classes.jar"

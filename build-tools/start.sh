#!/usr/bin/env bash
# The start command: builds the app and runs it under Robolectric (src/test/java/com/draranor/noisereducer/StartApp.java).
# Robolectric's native graphics library (for the screenshot) exists for x86_64 Linux only.
cd "$(dirname "$0")/.."
mode=LEGACY
case "$(uname -m)" in
  x86_64|amd64) mode=NATIVE ;;
  *) echo "Native graphics is not available on $(uname -m): the app starts without a screenshot." ;;
esac
mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dstart.args=-Drobolectric.graphicsMode=$mode "$@" \
  | grep -E '^(Application|Started|Showing|Screenshot|No screenshot|Outside intent):|Tests run:|BUILD|ERROR'
exit "${PIPESTATUS[0]}"

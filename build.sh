#!/usr/bin/env bash
# Builds the app and runs Maven with the given goals (default: test).
#   ./build.sh            build and run every test
#   ./build.sh start      build, then start the app under Robolectric and print its first screen
set -euo pipefail
cd "$(dirname "$0")"
# BUILD_DIR (default target/) lets several builds of one tree run side by side.
export BUILD_DIR="${BUILD_DIR:-$PWD/target}"
mvn -q -f tools/libs.xml dependency:copy-dependencies -DincludeTypes=aar -DoutputDirectory="$BUILD_DIR/aars"
python3 tools/prepare.py
if [ "${1:-}" = start ]; then
  mvn -q -Dbuild.dir="$BUILD_DIR" test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false
else
  mvn -Dbuild.dir="$BUILD_DIR" "${@:-test}"
fi

#!/usr/bin/env bash
# Builds the app and runs Maven with the given goals (default: test).
#   ./build.sh            build and run every test
#   ./build.sh start      build, then start the app under Robolectric and print its first screen
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -f tools/libs.xml dependency:copy-dependencies -DincludeTypes=aar -DoutputDirectory="$PWD/target/aars"
python3 tools/prepare.py
if [ "${1:-}" = start ]; then
  mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false
else
  mvn "${@:-test}"
fi

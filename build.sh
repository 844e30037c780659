#!/usr/bin/env bash
# Clean-checkout build and every test: ./build.sh   (extra args go to Maven, e.g. ./build.sh -Dtest=SplashFlowTest)
set -euo pipefail
cd "$(dirname "$0")"
bash tools/setup.sh
exec mvn -B -ntp test "$@"

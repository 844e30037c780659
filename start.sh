#!/usr/bin/env bash
# Starts the program: the backend stand-in (stubs/server) and the launcher screen in Robolectric.
# Each screen it reaches is saved as target/screens/NN-Name.png and its visible texts are printed.
set -euo pipefail
cd "$(dirname "$0")"
bash tools/setup.sh
exec mvn -B -ntp test -Dtest=ProgramStart -Dsurefire.failIfNoSpecifiedTests=false "$@"

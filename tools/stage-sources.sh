#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (exec-maven-plugin), before the compilers.
# Links src/main/java, less the files that tools/not-in-build.txt names, into target/staged-src,
# which is the source root that kotlinc and javac compile. The list only shrinks: each line is a file
# of the first commit that does not compile yet (or stays out as the README says).
set -euo pipefail
BASEDIR=$1
TARGET=$2
LIST=${3:-$BASEDIR/tools/not-in-build.txt}
OUT=$TARGET/staged-src
rm -rf "$OUT"
mkdir -p "$OUT"
cd "$BASEDIR/src/main/java"
find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./|src/main/java/|' | sort > "$TARGET/all-sources.txt"
if [ -f "$LIST" ]; then
  grep -v '^\s*\(#\|$\)' "$LIST" | sort -u > "$TARGET/excluded-sources.txt" || true
else
  : > "$TARGET/excluded-sources.txt"
fi
comm -23 "$TARGET/all-sources.txt" "$TARGET/excluded-sources.txt" | sed 's|^src/main/java/||' \
  | xargs -r cp --parents -l -t "$OUT"
echo "staged $(find "$OUT" -type f | wc -l) of $(wc -l < "$TARGET/all-sources.txt") source files"

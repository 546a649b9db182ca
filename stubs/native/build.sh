#!/bin/bash
# Builds the native stand-ins in stubs/native (JNI C, one folder per library the app loads) into $1 as lib<name>.so,
# with the machine's gcc and the JDK's JNI headers, for x86 and Arm alike.
set -e
out="$1"; mkdir -p "$out"
here="$(cd "$(dirname "$0")" && pwd)"
jh="${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(which javac)")")")}"
for d in "$here"/*/; do
  [ -d "$d" ] || continue
  name="$(basename "$d")"
  so="$out/lib$name.so"
  if [ ! -f "$so" ] || [ -n "$(find "$d" -newer "$so" -name '*.c')" ]; then
    gcc -shared -fPIC -O1 -I"$jh/include" -I"$jh/include/linux" -I"$here" -o "$so" "$d"/*.c
  fi
done

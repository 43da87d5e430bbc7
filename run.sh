#!/usr/bin/env bash
# Starts both mods in the stand-in host (stubs/) with the current folder as the game folder:
#   printf '/roll\n' | ./run.sh Admin 4      (player name, permission level; chat lines on standard input)
set -euo pipefail
repo=$(cd "$(dirname "$0")" && pwd)
(cd "$repo" && mvn -q -B -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt \
    -Dmdep.includeScope=test -pl 002_temporaryserv -am) >&2
exec java -cp "$repo/002_temporaryserv/target/classes:$(cat "$repo/002_temporaryserv/target/classpath.txt")" stubhost.Host "$@"

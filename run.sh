#!/bin/sh
# Starts one program of the suite in the working folder app/ (the layout of an installed copy).
# Usage: ./run.sh <main class> [arguments]      (build first: mvn -q -DskipTests package)
root=$(cd "$(dirname "$0")" && pwd)
exports=$(sed -n 's:.*<run.exports>\(.*\)</run.exports>.*:\1:p' "$root/pom.xml")
main=$1; shift
# bin/ holds the stand-ins of the Windows commands the render queue and the updater run (cmd, the
# renderer aqsis.exe); COMPUTERNAME is Windows' machine name, which marks this machine's renders
export PATH="$root/app/bin:$PATH" COMPUTERNAME="${COMPUTERNAME:-$(uname -n)}"
cd "$root/app" && exec java $exports -Djava.library.path=/usr/lib/jni:lib \
  -cp "$root/target/classes:$(cat "$root/target/classpath.txt")" "$main" "$@"

#!/usr/bin/env bash
# Stand-in host: baut den Mod mit den Stand-ins und startet ihn; die Konsolenbefehle kommen von der Standardeingabe.
# Aufruf: bash stubs/host.sh [--server] [--mods b7_core,b7_furniture,b7_physik,b7_settlements,survival]
set -euo pipefail
cd "$(dirname "$0")/.."
java_ok() { [ -x "$1/bin/java" ] && "$1/bin/java" -XshowSettings:properties -version 2>&1 | grep -qE 'java.specification.version = (2[1-9]|[3-9][0-9])'; }
if ! java_ok "${JAVA_HOME:-/nonexistent}"; then
    for d in /usr/lib/jvm/*; do java_ok "$d" && { export JAVA_HOME="$d"; break; }; done
fi
mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >&2
exec "$JAVA_HOME/bin/java" -Djdk.attach.allowAttachSelf=true -XX:+EnableDynamicAgentLoading \
    -Dlog4j2.loggerContextFactory=org.apache.logging.log4j.simple.SimpleLoggerContextFactory \
    -cp "target/classes:$(cat target/classpath.txt)" standin.Host "$@"

#!/bin/bash
# Starts the HIT configurator on the Eclipse platform (Equinox + workbench) collected by the build.
# Builds first when runtime/target/plugins is missing. Needs a display: on a desktop as it is,
# elsewhere under Xvfb: xvfb-run -a ./start.sh
set -euo pipefail
HERE=$(cd "$(dirname "$0")" && pwd)
PLUGINS=$HERE/runtime/target/plugins
RUN=$HERE/runtime/target/run
if [ ! -d "$PLUGINS" ]; then
  (cd "$HERE" && mvn -B -q package -DskipTests)
fi
mkdir -p "$RUN/configuration" "$RUN/data"
FW=$(ls "$PLUGINS"/org.eclipse.osgi-[0-9]*.jar)
LAUNCHER=$(ls "$PLUGINS"/org.eclipse.equinox.launcher-[0-9]*.jar)

# every jar with a Bundle-SymbolicName is installed; felix.scr, equinox.common/event and
# core.runtime are started, the others activate lazily
entries=()
for j in "$PLUGINS"/*.jar; do
  [ "$j" = "$FW" ] || [ "$j" = "$LAUNCHER" ] && continue
  bsn=$(unzip -p "$j" META-INF/MANIFEST.MF 2>/dev/null | tr -d '\r' | sed -e ':a;N;$!ba;s/\n //g' \
        | sed -n 's/^Bundle-SymbolicName: *\([^;]*\).*/\1/p')
  [ -z "$bsn" ] && continue
  case "$bsn" in
    org.apache.felix.scr|org.eclipse.equinox.common|org.eclipse.equinox.event) sfx="@2:start" ;;
    org.eclipse.core.runtime) sfx="@start" ;;
    *) sfx="" ;;
  esac
  entries+=("reference:file:$j$sfx")
done

{
  echo "osgi.bundles=$(IFS=,; echo "${entries[*]}")"
  echo "osgi.bundles.defaultStartLevel=4"
  echo "osgi.framework=file:$FW"
  echo "eclipse.application=de.pelravan.hit.config.application"
  echo "osgi.ws=gtk"
  echo "osgi.os=linux"
  echo "osgi.arch=$(uname -m | sed 's/^arm64$/aarch64/')"
} > "$RUN/configuration/config.ini"

export NO_AT_BRIDGE=1
# through the launcher, so that the JVM ends after File > Exit
exec java -jar "$LAUNCHER" -install "$HERE/runtime/target" -configuration "$RUN/configuration" \
     -data "$RUN/data" -consoleLog -clean "$@"

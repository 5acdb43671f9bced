#!/bin/sh
# Smoke check of the web UI in its host. Assembles and starts the host (run.sh) on a free loopback
# port for a user alice with the Admin role and a fresh webapp home, opens the entry point in headless
# Chromium and fails unless the workbench shows the perspective's views and the navigator's roots,
# and the host's log names no unresolved bundle and no ignored plugin.xml.
# Leaves work/host.log, work/dom.html and the screenshot work/analytics.png.
# Needs chromium (apt-get install -y chromium). Extra arguments go to Maven (e.g. -o).
set -e
here=$(cd "$(dirname "$0")" && pwd)
port=$(python3 -c 'import socket; s=socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1])')
url=http://127.0.0.1:$port/analytics
mkdir -p "$here/work"
home=$(mktemp -d)
TORRIMEX_WEBAPP_HOME=$home ANALYTICS_PORT=$port JAVA_OPTS="-Dtorrimex.roles=Admin -Dtorrimex.user=alice" "$here/run.sh" "$@" > "$here/work/host.log" 2>&1 &
pid=$!
trap 'kill $pid 2>/dev/null || true; rm -rf "$home"' EXIT
i=0
until curl -sf -o /dev/null "$url"; do
  kill -0 $pid 2>/dev/null || { echo "host ended, see $here/work/host.log"; exit 1; }
  i=$((i + 1)); [ $i -lt 120 ] || { echo "host did not answer at $url"; exit 1; }
  sleep 1
done
browse() {
  chromium --headless --no-sandbox --disable-gpu --disable-background-networking --disable-component-update \
    --disable-sync --no-first-run --user-data-dir="$(mktemp -d)" --window-size=1280,800 \
    --virtual-time-budget=15000 "$@" "$url" 2>/dev/null
}
browse --dump-dom > "$here/work/dom.html"
browse --screenshot="$here/work/analytics.png" > /dev/null
status=0
for view in Navigator Information Variables Statistics "My Session Reports" "Public Session Reports" Deployments Runtimes; do
  grep -q ">$view<" "$here/work/dom.html" || { echo "the workbench shows no view $view"; status=1; }
done
grep -o "Could not create the view: [^<]*" "$here/work/dom.html" | sed 's/^/note: /' || true
if grep -E "Unresolved requirement|could not be resolved|are ignored" "$here/work/host.log"; then status=1; fi
[ $status = 0 ] && echo "ok: workbench at $url shows Navigator, Information, Variables, Statistics and the navigator's roots"
exit $status

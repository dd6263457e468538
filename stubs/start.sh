#!/usr/bin/env bash
# The start: the stand-in API server on a free local port, and the app under Robolectric (its
# host) pointed at it; prints the home screen's title, tabs and current page URL.
set -euo pipefail
cd "$(dirname "$0")/.."
log=$(mktemp)
java stubs/server/ApiServer.java 0 > "$log" 2>&1 &
server=$!
trap 'kill $server 2>/dev/null; rm -f "$log"' EXIT
until grep -q 'listening on' "$log"; do sleep 0.2; done
port=$(sed -n 's/listening on //p' "$log")
mvn -B -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false -Dapi.base="http://127.0.0.1:$port/" \
  | grep -aoE '(title|tab [0-9]+|page|screen): .*' || true

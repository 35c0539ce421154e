#!/usr/bin/env bash
# Starts the stub feed with the sample data on a free loopback port, opens MainActivity under
# Robolectric against it and prints what the main screen shows.
# Usage: bash start.sh [yyyy-MM-dd]   (the day to open; today without one)
set -euo pipefail
cd "$(dirname "$0")"
coproc FEED { exec python3 stubs/feed/feed_server.py stubs/feed/sample.json 0; }
trap 'kill $FEED_PID' EXIT
read -r _ _ port <&"${FEED[0]}"
mvn -B -ntp -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false \
    -Dfeed.url="http://127.0.0.1:$port" -Dlaunch.date="${1:-}"

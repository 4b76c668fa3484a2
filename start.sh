#!/bin/bash
# Builds the game, starts the score-server stand-in (stubs/ScoreServer.java) and runs the game in MicroEmulator's window.
# The stand-in stops when the window closes.
set -e
cd "$(dirname "$0")"
mvn -B -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
classpath="target/classes:$(cat target/classpath.txt)"
port=${SCORE_PORT:-8731}
java -cp "$classpath" ScoreServer $port &
trap "kill $!" EXIT
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=$port -cp "$classpath" org.microemu.app.Main --resizableDevice 240 320 LabyrinthRat_N240_320

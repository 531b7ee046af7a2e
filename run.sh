#!/usr/bin/env bash
# Builds the game, starts the ad stand-in (stubs/adserver) on 127.0.0.1:8765 and the game in
# MicroEmulator's window. Arguments go to the stand-in: --no-ad, --delay MS.
set -eu
cd "$(dirname "$0")"
mvn -q -B package -DskipTests
java stubs/adserver/AdServer.java "$@" &
stub=$!
trap 'kill $stub 2>/dev/null' EXIT
until (exec 3<>/dev/tcp/127.0.0.1/8765) 2>/dev/null; do sleep 0.2; done
java -jar target/microemulator.jar --appclasspath target/hurdles.jar MelnoVio.ApplicationMidlet \
    --propertiesjad target/classes/META-INF/MANIFEST.MF --quit

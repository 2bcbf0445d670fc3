#!/bin/bash
# Stand-in for one KEP instrument on a USB serial port: no instrument reaches this machine.
# Makes a pseudo-terminal pair with socat; the Java responder (stubs.device.DeviceStandIn, a Modbus RTU slave,
# unit 1) listens on one end and links the program's end as /dev/ttyUSB<n> once it is ready.
# Ctrl-C or kill stops both and removes the link.
# Usage: stubs/device.sh <OLT|MDLT|LFG|Cell|KEP_<series>_v<x.y.z>> <n>     e.g. stubs/device.sh MDLT 9
# Needs socat and a build (mvn -B -o -q -DskipTests install): stubs/standins/target/kep-standins.jar, 001_com/target/KepSuite-1.5.jar
if [ $# -ne 2 ]; then
    echo "usage: $0 <OLT|MDLT|LFG|Cell|KEP_<series>_v<x.y.z>> <n>" >&2
    exit 2
fi
root=$(cd "$(dirname "$0")/.." && pwd)
link=/dev/ttyUSB$2
if [ -e "$link" ] || [ -L "$link" ]; then
    echo "$link is taken" >&2
    exit 1
fi
tmp=$(mktemp -d)
trap 'kill $java 2>/dev/null; wait $java; kill $socat 2>/dev/null; wait; rm -f "$link"; rm -rf "$tmp"' EXIT
trap 'exit 0' INT TERM

socat pty,raw,echo=0,link="$tmp/program" pty,raw,echo=0,link="$tmp/device" &
socat=$!
while [ ! -e "$tmp/program" ] || [ ! -e "$tmp/device" ]; do
    kill -0 $socat 2>/dev/null || exit 1
    sleep 0.1
done
java -cp "$root/stubs/standins/target/kep-standins.jar:$root/001_com/target/KepSuite-1.5.jar" \
    stubs.device.DeviceStandIn "$1" "$root/stubs/devices" "$tmp/device" "$tmp/program" "$link" &
java=$!
wait $java

#!/usr/bin/env bash
# Installs the Debian packages the Maven build needs: aapt (resource compiler, amd64 and arm64),
# android-framework-res (framework-res.apk for aapt -I) and unzip (optional; speeds up AAR unpacking).
# Idempotent: does nothing when all are present.
set -euo pipefail
need=()
command -v aapt >/dev/null || need+=(aapt)
[ -f /usr/share/android-framework-res/framework-res.apk ] || need+=(android-framework-res)
command -v unzip >/dev/null || need+=(unzip)
if [ ${#need[@]} -gt 0 ]; then
  SUDO=; [ "$(id -u)" = 0 ] || SUDO=sudo
  export DEBIAN_FRONTEND=noninteractive
  $SUDO apt-get update -qq
  $SUDO apt-get install -y -qq --no-install-recommends "${need[@]}" >/dev/null
fi

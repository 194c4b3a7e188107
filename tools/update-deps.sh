#!/usr/bin/env bash
# Regenerate the flattened dependency block in pom.xml (between the BEGIN/END flattened markers).
# Edit the seed versions here, run it, review `git diff pom.xml`.
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target
KOTLIN=2.2.21; COMPOSE=1.9.4; COMPOSE_TEST=1.9.3; M3=1.3.2; ICONS=1.7.8; ACTIVITY=1.10.1; LIFECYCLE=2.9.0; NAV=2.9.0
ROOM=2.7.0; SQLITE=2.5.0; CORE=1.16.0; SUPABASE=3.1.4; KTOR=3.1.2
python3 tools/flatten_deps.py \
  main androidx.compose.ui:ui-android:$COMPOSE androidx.compose.foundation:foundation-android:$COMPOSE \
       androidx.compose.material3:material3-android:$M3 androidx.compose.material:material-icons-extended-android:$ICONS \
       androidx.activity:activity-compose:$ACTIVITY androidx.navigation:navigation-compose-android:$NAV \
       androidx.lifecycle:lifecycle-viewmodel-compose-android:$LIFECYCLE androidx.lifecycle:lifecycle-runtime-compose-android:$LIFECYCLE \
       androidx.room:room-runtime-android:$ROOM androidx.sqlite:sqlite-framework-android:$SQLITE \
       androidx.core:core-ktx:$CORE androidx.security:security-crypto:1.1.0-alpha06 com.kizitonwose.calendar:compose:2.5.0 \
       io.github.jan-tennert.supabase:postgrest-kt-jvm:$SUPABASE io.github.jan-tennert.supabase:auth-kt-jvm:$SUPABASE \
       io.github.jan-tennert.supabase:storage-kt-jvm:$SUPABASE io.ktor:ktor-client-okhttp-jvm:$KTOR \
       org.jetbrains.kotlin:kotlin-stdlib:$KOTLIN \
  -- test androidx.compose.ui:ui-test-junit4-android:$COMPOSE_TEST androidx.compose.ui:ui-test-manifest:$COMPOSE_TEST \
       androidx.test:monitor:1.8.0 androidx.test.espresso:espresso-idling-resource:3.7.0 \
  pin=org.jetbrains.kotlin:kotlin-stdlib:$KOTLIN \
  pin=androidx.compose.ui:ui-test-junit4-android:$COMPOSE_TEST pin=androidx.compose.ui:ui-test-android:$COMPOSE_TEST \
  pin=androidx.compose.ui:ui-test-manifest:$COMPOSE_TEST \
  pin=androidx.compose.material:material-ripple-android:$COMPOSE_TEST pin=androidx.compose.ui:ui-tooling:$COMPOSE_TEST pin=androidx.compose.ui:ui-tooling-data:$COMPOSE_TEST pin=androidx.compose.ui:ui-tooling-preview:$COMPOSE_TEST pin=androidx.compose.foundation:foundation:$COMPOSE pin=androidx.compose.ui:ui-tooling-android:$COMPOSE_TEST pin=androidx.compose.ui:ui-tooling-data-android:$COMPOSE_TEST pin=androidx.compose.ui:ui-tooling-preview-android:$COMPOSE_TEST pin=androidx.compose.material:material-icons-core-android:$ICONS \
  align=androidx.lifecycle align=androidx.compose.ui align=androidx.compose.foundation align=androidx.compose.animation \
  align=androidx.compose.runtime align=androidx.activity align=androidx.room align=androidx.sqlite align=androidx.savedstate \
  align=androidx.navigation align=io.ktor align=io.github.jan-tennert.supabase \
  pin=org.jetbrains.kotlinx:kotlinx-coroutines-android:1.10.1 pin=org.jetbrains.kotlinx:kotlinx-coroutines-test-jvm:1.10.1 \
  > target/flattened-deps.xml
# ui-tooling (a debug-only runtime dependency of the calendar) and the old material 1.0.0 it brings are left out
sed -i -E '/ui-tooling|<artifactId>material(-icons-core|-ripple)?<\/artifactId><version>1\.0\.0</d' target/flattened-deps.xml
python3 - <<'PY'
import re
s = open("pom.xml").read()
new = open("target/flattened-deps.xml").read().rstrip("\n")
s = re.sub(r"(<!-- BEGIN flattened[^>]*-->\n).*?(\n\s*<!-- END flattened -->)", lambda m: m.group(1) + new + m.group(2), s, flags=re.S)
open("pom.xml", "w").write(s)
PY
echo "pom.xml updated: $(grep -c '<exclusion><groupId>\*' pom.xml) flattened dependencies"

#!/usr/bin/env bash
# Recompute the androidx/AAR closure and rewrite the <!-- AAR-DEPS --> block of pom.xml.
set -euo pipefail; cd "$(dirname "$0")/.."
C=1.7.6
python3 tools/aar_closure.py \
  main:androidx.compose.ui:ui-android:$C main:androidx.compose.foundation:foundation-android:$C \
  main:androidx.compose.material:material-android:$C main:androidx.compose.material3:material3-android:1.3.1 \
  main:androidx.compose.animation:animation-android:$C main:androidx.compose.runtime:runtime-android:$C \
  main:androidx.activity:activity-compose:1.9.3 main:androidx.lifecycle:lifecycle-runtime-compose-android:2.8.7 \
  main:androidx.lifecycle:lifecycle-viewmodel-compose-android:2.8.7 main:androidx.core:core-ktx:1.13.1 \
  main:androidx.media3:media3-exoplayer:1.4.1 main:androidx.media3:media3-session:1.4.1 main:io.coil-kt:coil-compose:2.7.0 \
  main:androidx.compose.material:material-icons-extended-android:$C main:androidx.media3:media3-ui:1.4.1 \
  main:androidx.datastore:datastore-preferences-android:1.1.1 main:androidx.security:security-crypto:1.1.0-alpha06 \
  main:androidx.lifecycle:lifecycle-process:2.8.7 \
  test:androidx.compose.ui:ui-test-junit4-android:$C test:androidx.compose.ui:ui-test-manifest:$C test:androidx.test:monitor:1.7.2 \
  > tools/closure.txt
python3 tools/gen_pom_fragments.py

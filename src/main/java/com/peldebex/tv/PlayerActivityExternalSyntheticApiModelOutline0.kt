package com.peldebex.tv

/* synthetic */ class `PlayerActivityExternalSyntheticApiModelOutline0`

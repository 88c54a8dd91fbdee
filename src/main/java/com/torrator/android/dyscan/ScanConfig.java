/*
 * Holds one set of scan settings: helper text and its vertical offset, a card-number animation
 * mode, four torch thresholds, and an AnchorFeature that picks which LightSensorListener reading
 * to use. Instances come from ModelStore's binary record, from remote JSON in ScanResourceLoader,
 * or from its fixed defaults. The nested enums look up constants by external string and return
 * null when nothing matches.
 */
package com.torrator.android.dyscan;

final class ScanConfig {

    /**
     * Each mode carries the string used in remote JSON plus two flags; IN_PLACE only animates,
     * while NONE sets both flags false.
     */
    enum CardAnimation {
        HORIZONTAL("horizontal", true, true),
        IN_PLACE("in_place", true, false),
        NONE("none", false, false);

        String displayName;
        boolean animates;
        boolean movesCard;

        CardAnimation(final String displayName, final boolean animates, final boolean movesCard) {
            this.displayName = displayName;
            this.animates = animates;
            this.movesCard = movesCard;
        }

        /**
         * Exact, case-sensitive search on displayName: "in_place" gives IN_PLACE, while "IN_PLACE"
         * or null give null because equals is called on the stored name.
         */
        static CardAnimation fromName(final String name) {
            for (final CardAnimation cardAnimation : values()) {
                if (cardAnimation.displayName.equals(name)) {
                    return cardAnimation;
                }
            }
            return null;
        }
    }

    /**
     * Each constant overrides readValue to take one statistic from the listener, and key is the
     * string remote JSON uses to name it.
     */
    enum AnchorFeature {
        LAST_AMBIENT_LIGHT("androidLastAmbientLight") {
            @Override
            public final Float readValue(final LightSensorListener lightSensor) {
                return lightSensor.lastValue;
            }
        },
        AVERAGE_AMBIENT_LIGHT("androidAvgAmbientLight") {
            @Override
            final Float readValue(final LightSensorListener lightSensor) {
                return lightSensor.getAverage();
            }
        },
        MIN_AMBIENT_LIGHT("androidMinAmbientLight") {
            @Override
            final Float readValue(final LightSensorListener lightSensor) {
                return lightSensor.minValue;
            }
        },
        MAX_AMBIENT_LIGHT("androidMaxAmbientLight") {
            @Override
            final Float readValue(final LightSensorListener lightSensor) {
                return lightSensor.maxValue;
            }
        };
        String key;

        AnchorFeature(final String key) {
            this.key = key;
        }

        /**
         * Same rule as fromName: an exact match on key, otherwise null, including for a null key.
         */
        static AnchorFeature fromKey(final String key) {
            for (final AnchorFeature anchorFeature : values()) {
                if (anchorFeature.key.equals(key)) {
                    return anchorFeature;
                }
            }
            return null;
        }

        /**
         * Callers read the chosen constant's statistic through this method without branching on
         * which constant it is.
         */
        abstract Float readValue(final LightSensorListener sensorListener);
    }

    /**
     * No ordering between the four values is enforced; the defaults elsewhere are ambientOn 150,
     * ambientOff 300, brightnessOn 65 and brightnessOff 150.
     */
    static final class TorchThreshold {
        float ambientOn;
        float ambientOff;
        float brightnessOn;
        float brightnessOff;

        public TorchThreshold(final float ambientOn, final float ambientOff,
                              final float brightnessOn, final float brightnessOff) {
            this.ambientOn = ambientOn;
            this.ambientOff = ambientOff;
            this.brightnessOn = brightnessOn;
            this.brightnessOff = brightnessOff;
        }
    }

    /**
     * cardAnimation and torchAnchor are null when remote JSON named a string that matched no
     * constant.
     */
    ScanConfig.TorchThreshold torchThreshold;
    ScanConfig.CardAnimation cardAnimation;
    String helperText;
    float verticalOffset;
    AnchorFeature torchAnchor;

    ScanConfig(final String helperText, final float verticalOffset, final CardAnimation cardAnimation, final TorchThreshold torchThreshold
            , final AnchorFeature torchAnchor) {
        this.helperText = helperText;
        this.verticalOffset = verticalOffset;
        this.cardAnimation = cardAnimation;
        this.torchThreshold = torchThreshold;
        this.torchAnchor = torchAnchor;
    }
}

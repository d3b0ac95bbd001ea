/*
 * Builds snapshots of the user's consent state from several repositories, and maps a
 * caller-supplied status back into typed purpose and vendor sets. currentUserStatus gives one
 * enabled flag per required purpose and vendor. userStatus gives enabled/disabled id sets drawn
 * from the consent token, with the global vendor set merged across consent and legitimate
 * interest. The regulation is read once and cached; when it is NONE, required items count as
 * enabled and the token is ignored. splitByConsent works the other way: it validates a
 * CurrentUserStatus and sorts the matching purposes and vendors into eight sets. The token,
 * strings and repository lists are re-read on each access, so results follow the latest stored
 * state.
 */
package io.didomi.sdk

import android.content.SharedPreferences
import io.didomi.sdk.consent.model.ConsentStatus
import io.didomi.sdk.consent.model.ConsentToken
import io.didomi.sdk.models.CurrentUserStatus
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.models.UserStatus
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class UserStatusManager @Inject constructor(
    internal val configurationRepository: ConfigurationRepository,
    private val additionalConsentRepository: AdditionalConsentRepository,
    private val dcsRepository: DcsRepository,
    private val gppRepository: GppRepository,
    private val iabStorageRepository: IabStorageRepository,
    private val purposeStatusRepository: PurposeStatusRepository,
    private val tokenRepository: TokenRepository,
    private val userRepository: UserRepository,
    private val vendorRepository: VendorRepository,
    private val sharedPreferences: SharedPreferences,
) {

    /**
     * Resolved on first access and kept for the life of this singleton, so a later change in the
     * configured regulation is not seen here.
     */
    private val regulation: Regulation by lazy {
        configurationRepository.getRegulation()
    }

    /**
     * Fetched from the repository on every read rather than cached, so each property access sees
     * the current token.
     */
    private val consentToken: ConsentToken
        get() = tokenRepository.getConsentToken()

    private val additionalConsentString: String?
        get() = additionalConsentRepository.getAdditionalConsentString()

    /**
     * Read through the IAB storage repository from shared preferences on every access.
     */
    val iabConsentString: String?
        get() = iabStorageRepository.getConsentString(sharedPreferences)

    val currentUserStatus: CurrentUserStatus
        get() {
            // A purpose is enabled when the regulation is NONE. Otherwise, a consent purpose needs
            // ENABLE, and a legitimate-interest purpose needs any status other than DISABLE.
            // Example: a purpose with both bases whose consent is ENABLE and whose LI status is
            // not DISABLE counts as enabled; if its consent is any status other than ENABLE, it
            // counts as disabled.
            val purposeStatuses = vendorRepository.getRequiredPurposes().map { purpose ->
                purpose.id to CurrentUserStatus.PurposeStatus(
                    purpose.id,
                    (
                        regulation == Regulation.NONE
                            || ((!purpose.isConsent || purposeStatusRepository.getPurposeConsentStatus(purpose.id) == ConsentStatus.ENABLE)
                            && (!purpose.isLegitimateInterest || purposeStatusRepository.getPurposeLegitimateInterestStatus(purpose.id) != ConsentStatus.DISABLE))
                        )
                )
            }.toMap()

            // Map keys use didomiId when present and id otherwise, but the status lookups below
            // always pass vendor.id. The rules match those for purposes, and a vendor with neither
            // consent nor LI purposes is enabled.
            val vendorStatuses = vendorRepository.getRequiredVendors().map { vendor ->
                val vendorId = vendor.didomiId ?: vendor.id
                vendorId to CurrentUserStatus.VendorStatus (
                    vendorId,
                    (
                        regulation == Regulation.NONE
                            || (
                            (!vendor.hasConsentPurposes() || purposeStatusRepository.getVendorConsentStatus(vendor.id) == ConsentStatus.ENABLE) &&
                                (!vendor.hasLegitimateInterestPurposes() || purposeStatusRepository.getVendorLegitimateInterestStatus(vendor.id) != ConsentStatus.DISABLE)
                            )
                        )
                )
            }.toMap()

            // Missing token, additional-consent token, IAB, additional-consent, DCS and GPP
            // strings become empty strings rather than nulls.
            return CurrentUserStatus(
                userRepository.getUserId(),
                consentToken.getTokenString() ?: "",
                consentToken.getAcTokenString() ?: "",
                iabConsentString ?: "",
                additionalConsentString ?: "",
                dcsRepository.getDcsString() ?: "",
                gppRepository.getGppString() ?: "",
                regulation,
                purposeStatuses,
                vendorStatuses
            )
        }

    /**
     * Cached like regulation, so every NONE branch below is fixed after first use.
     */
    private val isRegulationNone: Boolean by lazy {
        regulation == Regulation.NONE
    }

    val userStatus: UserStatus
        get() {
            // Both id sets are fetched once per read and shared by the helper calls below.
            val vendorIDsWithEssentialPurposesOnly = vendorRepository.getVendorIdsWithEssentialPurposesOnly()
            val vendorIDsWithNoConsentNorLIPurposes = vendorRepository.getVendorIdsWithNoConsentNorLiPurposes()

            // Essential-only vendors are passed to both helpers, so they appear enabled under
            // consent and legitimate interest alike.
            val consentVendorIDs = consentVendorIDs(vendorIDsWithEssentialPurposesOnly)
            val legitimateVendorIDs = legitimateVendorIDs(vendorIDsWithEssentialPurposesOnly)

            return UserStatus(
                UserStatus.Purposes(
                    globalConsentEnablePurposesIds,
                    if (isRegulationNone) {
                        // Under NONE, each Ids gets only an enabled set taken from vendor
                        // configuration; otherwise the per-purpose sets come straight from the
                        // token.
                        UserStatus.Ids(enabled = vendorRepository.getConsentPurposeIds())
                    } else {
                        UserStatus.Ids(consentToken.getDisabledPurposeIds(), consentToken.getEnabledPurposeIds())
                    },
                    if (isRegulationNone) {
                        UserStatus.Ids(enabled = vendorRepository.getLegitimateInterestPurposeIds())
                    } else {
                        UserStatus.Ids(consentToken.getDisabledLegitimatePurposeIds(), consentToken.getEnabledLegitimatePurposeIds())
                    },
                    purposeStatusRepository.getEssentialPurposeIds()
                ),
                UserStatus.Vendors(
                    mergeVendorIDs(
                        consentVendorIDs,
                        legitimateVendorIDs,
                        vendorIDsWithNoConsentNorLIPurposes
                    ),
                    if (isRegulationNone) {
                        // The vendor consent and LI sets here are the filtered results of
                        // consentVendorIDs and legitimateVendorIDs, while the last two sets below
                        // are the raw token lists without the per-vendor status check.
                        UserStatus.Ids(enabled = vendorRepository.getConsentVendorIds())
                    } else {
                        consentVendorIDs
                    },
                    if (isRegulationNone) {
                        UserStatus.Ids(enabled = vendorRepository.getLegitimateInterestVendorIds())
                    } else {
                        legitimateVendorIDs
                    },
                    if (isRegulationNone) {
                        UserStatus.Ids(enabled = vendorRepository.getConsentVendorIds())
                    } else {
                        UserStatus.Ids(consentToken.getDisabledVendorIds(), consentToken.getEnabledVendorIds())
                    },
                    if (isRegulationNone) {
                        UserStatus.Ids(enabled = vendorRepository.getLegitimateInterestVendorIds())
                    } else {
                        UserStatus.Ids(consentToken.getDisabledLegitimateVendorIds(), consentToken.getEnabledLegitimateVendorIds())
                    }
                ),
                userRepository.getUserId(),
                consentToken.getTokenString() ?: "",
                consentToken.getAcTokenString() ?: "",
                iabConsentString ?: "",
                additionalConsentString ?: "",
                this.dcsRepository.getDcsString() ?: "",
                regulation.value
            )
        }

    /**
     * Recomputed on every read; under NONE, all required purposes are enabled and the disabled set
     * is left at its default.
     */
    private val globalConsentEnablePurposesIds: UserStatus.Ids
        get() = if (isRegulationNone) {
            UserStatus.Ids(enabled = vendorRepository.getRequiredPurposeIds())
        } else {
            // Essential purposes and purposes enabled in the token count as enabled, every other required purpose as disabled
            val enabledPurposes = purposeStatusRepository.getEssentialPurposeIds().toSet() +
                consentToken.getEnabledPurposeIds() +
                consentToken.getEnabledLegitimatePurposeIds()
            // Example: required {a,b,c}, essential {a} and token-enabled {b} give enabled {a,b}
            // and disabled {c}.
            val disabledPurposes = vendorRepository.getRequiredPurposeIds() subtract enabledPurposes
            UserStatus.Ids(disabledPurposes, enabledPurposes)
        }

    private fun consentVendorIDs(vendorIDsWithEssentialPurposesOnly: Set<String>): UserStatus.Ids {
        // A vendor is consent-enabled only if the token lists it and its vendor consent status is
        // ENABLE; essential-only vendors are added regardless. Example: token {v1,v2}, where v2's
        // status is not ENABLE, plus essential-only {v9} gives {v1,v9}.
        val consentVendorIDs: Set<String> = consentToken.getEnabledVendorIds().mapNotNull { vendorId ->
            if (purposeStatusRepository.getVendorConsentStatus(vendorId) == ConsentStatus.ENABLE) vendorId else null
        }.plus(vendorIDsWithEssentialPurposesOnly).toSet()

        // Every configured consent vendor missing from the enabled set is disabled, including
        // vendors the token never mentions.
        val disabledVendorIDs = vendorRepository
            .getConsentVendorIds().toSet()
            .minus(consentVendorIDs)

        return UserStatus.Ids(disabledVendorIDs, consentVendorIDs)
    }

    private fun legitimateVendorIDs(vendorIDsWithEssentialPurposesOnly: Set<String>): UserStatus.Ids {
        // Mirrors consentVendorIDs with the legitimate-interest token list and status check.
        val legitimateVendorIDs = consentToken.getEnabledLegitimateVendorIds().mapNotNull { vendorId ->
            if (purposeStatusRepository.getVendorLegitimateInterestStatus(vendorId) == ConsentStatus.ENABLE) vendorId else null
        }.plus(vendorIDsWithEssentialPurposesOnly).toSet()

        // Every configured LI vendor missing from the enabled set is disabled.
        val disabledVendorIDs = vendorRepository
            .getLegitimateInterestVendorIds().toSet()
            .minus(legitimateVendorIDs)

        return UserStatus.Ids(
            disabledVendorIDs,
            legitimateVendorIDs
        )
    }

    private fun mergeVendorIDs(
        globalConsentVendorStatusIDs: UserStatus.Ids,
        globalLegitimateVendorStatusIDs: UserStatus.Ids,
        vendorsWithNoConsentNorLIPurposes: Set<String>
    ): UserStatus.Ids {
        if (isRegulationNone) {
            // Under NONE, every required vendor is enabled and no disabled set is built.
            return UserStatus.Ids(enabled = vendorRepository.getRequiredVendorIds())
        } else {
            val allKnownVendorIds = vendorRepository.getConsentVendorIds() +
                vendorRepository.getLegitimateInterestVendorIds()

            // Evaluated left to right: first the union of both enabled sets, minus both disabled
            // sets, then plus the vendors with neither kind of purpose. A vendor disabled under
            // either basis therefore drops out even if it is enabled under the other. Example:
            // consent enabled {v1}, LI enabled {v1,v2}, consent disabled {v2} gives {v1}.
            val mergedEnableVendorIds = globalConsentVendorStatusIDs.enabled +
                globalLegitimateVendorStatusIDs.enabled -
                globalConsentVendorStatusIDs.disabled -
                globalLegitimateVendorStatusIDs.disabled +
                vendorsWithNoConsentNorLIPurposes

            // Disabled means any consent or LI vendor not in the merged enabled set; vendors with
            // no consent nor LI purposes can only end up enabled.
            val mergeDisableVendorIds = allKnownVendorIds - mergedEnableVendorIds

            return UserStatus.Ids(mergeDisableVendorIds.toSet(), mergedEnableVendorIds)
        }
    }

    /**
     * Check that the given user status is valid. If so, split its purposes and vendors
     * into enabled and disabled sets by consent and legitimate interest.
     * Returns null if the status is invalid or the regulation is NONE.
     */

    fun splitByConsent(currentUserStatus: CurrentUserStatus): UserStatusSplit? {
        // Validation runs first, so invalid input is logged and rejected before the regulation is
        // checked.
        if (!UserStatusValidator.isValid(currentUserStatus)) {
            Log.e("currentUserStatus is not valid, user status not set")
            return null
        }

        // Under NONE there is no consent to split, so nothing is returned.
        if (isRegulationNone) {
            Log.e("Regulation is NONE, user status not set")
            return null
        }

        // Split purposes

        val purposesById = vendorRepository.getPurposes(currentUserStatus.purposes.keys)
        // Sets drop duplicate purposes.
        val disabledConsentPurposes = mutableSetOf<InternalPurpose>()
        val enabledConsentPurposes = mutableSetOf<InternalPurpose>()
        val disabledLiPurposes = mutableSetOf<InternalPurpose>()
        val enabledLiPurposes = mutableSetOf<InternalPurpose>()

        // Only purposes the repository returns for the status keys are sorted; keys with no
        // matching purpose are silently dropped.
        purposesById.forEach { purpose ->
            val status = currentUserStatus.purposes[purpose.id] ?: return@forEach

            // A purpose with both legal bases lands in one LI set and one consent set, with the
            // same enabled flag in each.
            if (purpose.isLegitimateInterest) {
                if (status.enabled) {
                    enabledLiPurposes.add(purpose)
                } else {
                    disabledLiPurposes.add(purpose)
                }
            }
            if (purpose.isConsent) {
                if (status.enabled) {
                    enabledConsentPurposes.add(purpose)
                } else {
                    disabledConsentPurposes.add(purpose)
                }
            }
        }

        // Split vendors
        val disabledVendorsWithConsent = mutableSetOf<InternalVendor>()
        val enabledVendorsWithConsent = mutableSetOf<InternalVendor>()
        val disabledVendorsWithLI = mutableSetOf<InternalVendor>()
        val enabledVendorsWithLI = mutableSetOf<InternalVendor>()

        // Vendors are matched by didomiId when present, otherwise by id, as currentUserStatus keys
        // them.
        val vendorsById = vendorRepository.getRequiredVendors().filter {
            (it.didomiId ?: it.id) in currentUserStatus.vendors.keys
        }

        vendorsById.forEach { vendor ->
            val status = currentUserStatus.vendors[vendor.didomiId ?: vendor.id] ?: return@forEach

            // A vendor with both kinds of purposes goes into both groups; a vendor with neither
            // goes into no set.
            if (vendor.hasLegitimateInterestPurposes()) {
                if (status.enabled) {
                    enabledVendorsWithLI.add(vendor)
                } else {
                    disabledVendorsWithLI.add(vendor)
                }
            }
            if (vendor.hasConsentPurposes()) {
                if (status.enabled) {
                    enabledVendorsWithConsent.add(vendor)
                } else {
                    disabledVendorsWithConsent.add(vendor)
                }
            }
        }

        // For each group, the enabled set is passed before its disabled set.
        return UserStatusSplit(
            enabledConsentPurposes,
            disabledConsentPurposes,
            enabledLiPurposes,
            disabledLiPurposes,
            enabledVendorsWithConsent,
            disabledVendorsWithConsent,
            enabledVendorsWithLI,
            disabledVendorsWithLI
        )
    }
}

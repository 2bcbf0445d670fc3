package com.obsanex.kepsuite.devices.olt.adapter.entity;

/**
 * <p>Klasa zawiera stałe związane z <i>restrykcjami dotyczącymi testów</i>.
 * Ma na celu ujednolicenie wymagań, jakimi muszą kierować się poszczególne pola i metody klas testujących obiekty klasy
 * {@link TestReport}.</p>
 * <p>Wszystkie stałe z tej klasy dotyczą sposobu zapisywania raportów testów w pamięci trwałej urządzenia.
 * </p>
 * <p>Klasa jest abstrakcyjna ze względu na brak potrzeby tworzenia obiektów tej klasy.</p>
 */
public abstract class TestReportRestrictions {
    /**
     * Liczba bajtów, zajmowana przez jedną instancję rekordu testu we wspomnianej pamięci trwałej;
     */
    public static final int NUMBER_OF_BYTES = 74;
    /**
     * Pierwszy zapis (test) zapisywany jest w pierwszym rekordzie pamięci testu;
     */
    public static final int FIRST_RECORD_IN_FILE = 0;
    /**
     * Adres pierwszego rekordu wykorzystywanego dla zapisywania testów;
     */
    public static final int TEST_REPORT_ARCHIVE_FIRST_ADDRESS = 1;
    /**
     * Adres ostatniego rekordu, który wykorzystywany jest dla zapisywania testów;
     */
    public static final int TEST_REPORT_ARCHIVE_LAST_ADDRESS = 511;
    /**
     * Indeks pierwszego bajtu w rekordzie testu, który należy do pola określającego oznaczenie identyfikacyjne
     * testu;
     */
    public static final int TEST_ID_FB = 0;
    /**
     * Indeks ostatniego bajtu w rekordzie testu, który należy do pola określającego oznaczenie identyfikacyjne
     * testu;
     */
    public static final int TEST_ID_LB = TEST_ID_FB + 3;
    /**
     * Indeks pierwszego bajtu w rekordzie testu, który należy do pola określającego datę przeprowadzenia testu;
     */
    public static final int TEST_DATE_FB = TEST_ID_LB + 1;
    /**
     * Indeks ostatniego bajtu w rekordzie testu, który należy do pola określającego datę przeprowadzenia testu;
     */
    public static final int TEST_DATE_LB = TEST_DATE_FB + 7;
    /**
     * Indeks pierwszego bajtu w rekordzie testu, który należy do pola określającego wersję oprogramowania
     * urządzenia;
     */
    public static final int FIRMWARE_VERSION_FB = TEST_DATE_LB + 1;
    /**
     * Indeks ostatniego bajtu w rekordzie testu, który należy do pola określającego wersję oprogramowania
     * urządzenia;
     */
    public static final int FIRMWARE_VERSION_LB = FIRMWARE_VERSION_FB + 9;
    /**
     * Indeks pierwszego bajtu w rekordzie testu, który należy do pola określającego maksymalne napięcie probiercze,
     * przy którym dochodzi do przebicia jako pierwsze;
     */
    public static final int MAX_VOLTAGE1_FB = FIRMWARE_VERSION_LB + 1;
    /**
     * Indeks ostatniego bajtu w rekordzie testu, który należy do pola określającego maksymalne napięcie
     * probiercze, przy którym dochodzi do przebicia jako pierwsze;
     */
    public static final int MAX_VOLTAGE1_LB = MAX_VOLTAGE1_FB + 1;
    /**
     * Indeks pierwszego bajtu w rekordzie testu, który należy do pola określającego maksymalne napięcie
     * probiercze, przy którym dochodzi do przebicia jako drugie;
     */
    public static final int MAX_VOLTAGE2_FB = MAX_VOLTAGE1_LB + 1;
    /**
     * Indeks ostatniego bajtu w rekordzie testu, który należy do pola określającego maksymalne napięcie
     * probiercze, przy którym dochodzi do przebicia jako drugie;
     */
    public static final int MAX_VOLTAGE2_LB = MAX_VOLTAGE2_FB + 1;
    /**
     * Indeks pierwszego bajtu w rekordzie testu, który należy do pola określającego maksymalne napięcie
     * probiercze, przy którym dochodzi do przebicia jako trzecie;
     */
    public static final int MAX_VOLTAGE3_FB = MAX_VOLTAGE2_LB + 1;
    /**
     * Indeks ostatniego bajtu w rekordzie testu, który należy do pola określającego maksymalne napięcie
     * probiercze, przy którym dochodzi do przebicia jako trzecie;
     */
    public static final int MAX_VOLTAGE3_LB = MAX_VOLTAGE3_FB + 1;
    /**
     * Indeks pierwszego bajtu w rekordzie testu, który należy do pola określającego maksymalne napięcie
     * probiercze, przy którym dochodzi do przebicia jako czwarte;
     */
    public static final int MAX_VOLTAGE4_FB = MAX_VOLTAGE3_LB + 1;
    /**
     * Indeks ostatniego bajtu w rekordzie testu, który należy do pola określającego maksymalne napięcie
     * probiercze, przy którym dochodzi do przebicia jako czwarte;
     */
    public static final int MAX_VOLTAGE4_LB = MAX_VOLTAGE4_FB + 1;
    /**
     * Indeks pierwszego bajtu w rekordzie testu, który należy do pola określającego maksymalne napięcie
     * probiercze, przy którym dochodzi do przebicia jako piąte;
     */
    public static final int MAX_VOLTAGE5_FB = MAX_VOLTAGE4_LB + 1;
    /**
     * Indeks ostatniego bajtu w rekordzie testu, który należy do pola określającego maksymalne napięcie
     * probiercze, przy którym dochodzi do przebicia jako piąte;
     */
    public static final int MAX_VOLTAGE5_LB = MAX_VOLTAGE5_FB + 1;
    /**
     * Indeks pierwszego bajtu w rekordzie testu, który należy do pola określającego maksymalne napięcie
     * probiercze, przy którym dochodzi do przebicia jako szóste;
     */
    public static final int MAX_VOLTAGE6_FB = MAX_VOLTAGE5_LB + 1;
    /**
     * Indeks ostatniego bajtu w rekordzie testu, który należy do pola określającego maksymalne napięcie
     * probiercze, przy którym dochodzi do przebicia jako szóste;
     */
    public static final int MAX_VOLTAGE6_LB = MAX_VOLTAGE6_FB + 1;
    /**
     * Indeks pierwszego bajtu w rekordzie testu, który należy do pola określającego temperaturę, przy jakiej
     * badany jest olej;
     */
    public static final int TEMPERATURE_FB = MAX_VOLTAGE6_LB + 1;
    /**
     * Indeks ostatniego bajtu w rekordzie testu, który należy do pola określającego temperaturę, przy jakiej
     * badany jest olej;
     */
    public static final int TEMPERATURE_LB = TEMPERATURE_FB + 1;
    /**
     * Indeks pierwszego bajtu w rekordzie testu, który należy do pola określającego zestaw znaków, z jakiego
     * składa się nazwa normy;
     */
    public static final int STANDARD_NAME_FB = TEMPERATURE_LB + 1;
    /**
     * Indeks ostatniego bajtu w rekordzie testu, który należy do pola określającego zestaw znaków, z jakiego
     * składa się nazwa normy;
     */
    public static final int STANDARD_NAME_LB = STANDARD_NAME_FB + 13;
    /**
     * Indeks pierwszego bajtu w rekordzie testu, który należy do pola określającego kształt elektrod, z jakim
     * jest wykonywany test;
     */
    public static final int ELECTRODE_SHAPE_FB = STANDARD_NAME_LB + 1;
    /**
     * Indeks ostatniego bajtu w rekordzie testu, który należy do pola określającego kształt elektrod, z jakim
     * jest wykonywany test;
     */
    public static final int ELECTRODE_SHAPE_LB = ELECTRODE_SHAPE_FB + 1;
    /**
     * Indeks pierwszego bajtu w rekordzie testu, który należy do pola określającego odległość między elektrodami,
     * w jakiej wykonywany jest aktualny test;
     */
    public static final int ELECTRODE_GAP_FB = ELECTRODE_SHAPE_LB + 1;
    /**
     * Indeks ostatniego bajtu w rekordzie testu, który należy do pola określającego odległość między elektrodami,
     * w jakiej wykonywany jest aktualny test;
     */
    public static final int ELECTRODE_GAP_LB = ELECTRODE_GAP_FB + 1;
    /**
     * Indeks pierwszego bajtu w rekordzie testu, który należy do pola określającego częstotliwość napięcia
     * testowego;
     */
    public static final int VOLTAGE_FREQUENCY_FB = ELECTRODE_GAP_LB + 1;
    /**
     * Indeks ostatniego bajtu w rekordzie testu, który należy do pola określającego częstotliwość napięcia
     * testowego;
     */
    public static final int VOLTAGE_FREQUENCY_LB = VOLTAGE_FREQUENCY_FB + 1;
    /**
     * Indeks pierwszego bajtu w rekordzie testu, który należy do pola określającego szybkość narastania napięcia,
     * z jaką wykonywany jest aktualny test;
     */
    public static final int VOLTAGE_RISE_RATE_FB = VOLTAGE_FREQUENCY_LB + 1;
    /**
     * Indeks ostatniego bajtu w rekordzie testu, który należy do pola określającego szybkość narastania napięcia,
     * z jaką wykonywany jest aktualny test;
     */
    public static final int VOLTAGE_RISE_RATE_LB = VOLTAGE_RISE_RATE_FB + 1;
    /**
     * Indeks pierwszego bajtu w rekordzie testu, który należy do pola określającego największą wartość napięcia,
     * do której będzie dążył generator napięcia testowego;
     */
    public static final int VOLTAGE_MAX_VALUE_FB = VOLTAGE_RISE_RATE_LB + 1;
    /**
     * Indeks ostatniego bajtu w rekordzie testu, który należy do pola określającego największą wartość napięcia,
     * do której będzie dążył generator napięcia testowego;
     */
    public static final int VOLTAGE_MAX_VALUE_LB = VOLTAGE_MAX_VALUE_FB + 1;
    /**
     * Indeks pierwszego bajtu w rekordzie testu, który należy do pola określającego, ile ma wykonać cykli podczas
     * przeprowadzania jednego testu;
     */
    public static final int BREAKDOWNS_IN_TESTS_FB = VOLTAGE_MAX_VALUE_LB + 1;
    /**
     * Indeks ostatniego bajtu w rekordzie testu, który należy do pola określającego, ile ma wykonać cykli podczas
     * przeprowadzania jednego testu;
     */
    public static final int BREAKDOWNS_IN_TESTS_LB = BREAKDOWNS_IN_TESTS_FB + 1;
    /**
     * Indeks pierwszego bajtu w rekordzie testu, który należy do pola określającego, ile czasu ma mieszać medium w
     * zbiorniku mieszadło przed pierwszym przeskokiem iskry. Wyrażone w sekundach;
     */
    public static final int STIR_TIME_BEFORE_TEST_FB = BREAKDOWNS_IN_TESTS_LB + 1;
    /**
     * Indeks ostatniego bajtu w rekordzie testu, który należy do pola określającego, ile czasu ma mieszać medium w
     * zbiorniku mieszadło przed pierwszym przeskokiem iskry. Wyrażone w sekundach;
     */
    public static final int STIR_TIME_BEFORE_TEST_LB = STIR_TIME_BEFORE_TEST_FB + 1;
    /**
     * Indeks pierwszego bajtu w rekordzie testu, który należy do pola określającego, ile czasu ma trwać
     * bezczynność układu przed pierwszym przeskokiem iskry. Wyrażone w sekundach;
     */
    public static final int PAUSE_TIME_BEFORE_TEST_FB = STIR_TIME_BEFORE_TEST_LB + 1;
    /**
     * Indeks ostatniego bajtu w rekordzie testu, który należy do pola określającego, ile czasu ma trwać
     * bezczynność układu przed pierwszym przeskokiem iskry. Wyrażone w sekundach;
     */
    public static final int PAUSE_TIME_BEFORE_TEST_LB = PAUSE_TIME_BEFORE_TEST_FB + 1;
    /**
     * Indeks pierwszego bajtu w rekordzie testu, który należy do pola określającego, ile czasu ma mieszać medium
     * w zbiorniku mieszadło między przebiciami. Wyrażone w sekundach;
     */
    public static final int STIR_TIME_BETWEEN_BREAKDOWNS_FB = PAUSE_TIME_BEFORE_TEST_LB + 1;
    /**
     * Indeks ostatniego bajtu w rekordzie testu, który należy do pola określającego, ile czasu ma mieszać medium
     * w zbiorniku mieszadło między przebiciami. Wyrażone w sekundach;
     */
    public static final int STIR_TIME_BETWEEN_BREAKDOWNS_LB = STIR_TIME_BETWEEN_BREAKDOWNS_FB + 1;
    /**
     * Indeks pierwszego bajtu w rekordzie testu, który należy do pola określającego, ile czasu ma trwać wyłączenie
     * mieszadła przed wykonaniem kolejnego pomiaru. Wyrażone w sekundach;
     */
    public static final int PAUSE_TIME_BETWEEN_BREAKDOWNS_FB = STIR_TIME_BETWEEN_BREAKDOWNS_LB + 1;
    /**
     * Indeks ostatniego bajtu w rekordzie testu, który należy do pola określającego, ile czasu ma trwać wyłączenie
     * mieszadła przed wykonaniem kolejnego pomiaru. Wyrażone w sekundach;
     */
    public static final int PAUSE_TIME_BETWEEN_BREAKDOWNS_LB = PAUSE_TIME_BETWEEN_BREAKDOWNS_FB + 1;
    /**
     * Indeks pierwszego bajtu w rekordzie testu, który należy do pola określającego, czy mieszadło ma być
     * włączone przez cały czas trwania testu;
     */
    public static final int STIR_DURING_ENTIRE_TESTS_FB = PAUSE_TIME_BETWEEN_BREAKDOWNS_LB + 1;
    /**
     * Indeks ostatniego bajtu w rekordzie testu, który należy do pola określającego, czy mieszadło ma być
     * włączone przez cały czas trwania testu;
     */
    public static final int STIR_DURING_ENTIRE_TESTS_LB = STIR_DURING_ENTIRE_TESTS_FB + 1;
    /**
     * Indeks pierwszego bajtu w rekordzie testu, który należy do pola określającego sposób liczenia odchylenia
     * standardowego wyliczonego z pomiarów wykonanych w ramach testu;
     */
    public static final int STANDARD_DEVIATION_FORMULA_FB = STIR_DURING_ENTIRE_TESTS_LB + 1;
    /**
     * Indeks ostatniego bajtu w rekordzie testu, który należy do pola określającego sposób liczenia odchylenia
     * standardowego wyliczonego z pomiarów wykonanych w ramach testu;
     */
    public static final int STANDARD_DEVIATION_FORMULA_LB = STANDARD_DEVIATION_FORMULA_FB + 1;
}

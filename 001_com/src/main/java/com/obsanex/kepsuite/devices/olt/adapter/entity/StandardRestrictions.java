package com.obsanex.kepsuite.devices.olt.adapter.entity;

import com.obsanex.kepsuite.util.GeneralUtil;

/**
 * <p>Klasa zawiera stałe i metody związane z <i>restrykcjami dotyczącymi norm testów</i>.
 * Ma na celu ujednolicenie wymagań, jakimi muszą kierować się poszczególne pola i metody klas testujących obiekty klasy
 * {@link Standard}.</p>
 * <p>Niemal wszystkie stałe z tej klasy dotyczą sposobu zapisywania parametrów normy testu w pamięci trwałej urządzenia;
 * reszta używana jest w celu narzucenia ograniczeń na wartości pól normy.</p>
 * <p>Klasa jest abstrakcyjna ze względu na brak potrzeby tworzenia obiektów tej klasy.</p>
 */
public abstract class StandardRestrictions implements FValidation {
    /**
     * Liczba bajtów, zajmowana przez jedną normę testu we wspomnianej pamięci trwałej;
     */
    public static final int NUMBER_OF_BYTES = 38;
    /**
     * Pierwszy zapis (norma testu) zapisywany jest w pierwszym rekordzie pliku;
     */
    public static final int FIRST_RECORD_IN_FILE = 0;
    /**
     * Adres pierwszego rekordu wykorzystywanego dla zapisywania norm testów;
     */
    public static final int STANDARDS_ARCHIVE_FIRST_ADDRESS = 512;
    /**
     * Adres ostatniego rekordu, który wykorzystywany jest dla zapisywania norm testów;
     */
    public static final int STANDARDS_ARCHIVE_LAST_ADDRESS = 521;
    /**
     * Nazwa, jaką ma otrzymać pole nazwy normy testu w pamięci trwałej urządzenia, co oznacza brak normy w danym
     * miejscu.
     */
    public static final String EMPTY_STANDARD_MARK = "Empty";
    /**
     * Określa najmniejszy akceptowany kod znaku, który może być wykorzystany w nazwie normy;
     */
    public static final char CHAR_IN_STANDARD_NAME_MIN = 0;
    /**
     * Określa największy akceptowany kod znaku, który może być wykorzystany w nazwie normy;
     */
    public static final char CHAR_IN_STANDARD_NAME_MAX = 255;
    /**
     * Indeks pierwszego bajtu w rekordzie normy, który należy do pola określającego zestaw znaków, z jakiego
     * składa się nazwa normy;
     */
    public static final int STANDARD_NAME_FB = 0;
    /**
     * Indeks ostatniego bajtu w rekordzie normy, który należy do pola określającego zestaw znaków, z jakiego
     * składa się nazwa normy;
     */
    public static final int STANDARD_NAME_LB = STANDARD_NAME_FB + 13;
    /**
     * Ilość znaków, która minimalnie może wchodzić w skład oznaczenia normy testu;
     */
    public static final int NUMBER_OF_CHARS_IN_STANDARD_NAME_MIN = 1;
    /**
     * Ilość znaków, która maksymalnie może wchodzić w skład normy testu;
     */
    public static final int NUMBER_OF_CHARS_IN_STANDARD_NAME_MAX = 14;
    /**
     * Kod najmniejszego dopuszczalnego kształtu elektrod;
     */
    public static final int ELECTRODE_SHAPE_MIN = 0;
    /**
     * Kod największego dopuszczalnego kształtu elektrod;
     */
    public static final int ELECTRODE_SHAPE_MAX = 3;
    /**
     * Indeks pierwszego bajtu w rekordzie normy, który należy do pola określającego kształt elektrod, z jakim
     * jest wykonywany test;
     */
    public static final int ELECTRODE_SHAPE_FB = STANDARD_NAME_LB + 1;
    /**
     * Indeks ostatniego bajtu w rekordzie normy, który należy do pola określającego kształt elektrod, z jakim
     * jest wykonywany test;
     */
    public static final int ELECTRODE_SHAPE_LB = ELECTRODE_SHAPE_FB + 1;
    /**
     * Najmniejsza dopuszczalna odległość między elektrodami;
     */
    public static final double ELECTRODE_GAP_MIN = 1.0;
    /**
     * Największa dopuszczalna odległość między elektrodami;
     */
    public static final double ELECTRODE_GAP_MAX = 999.0;
    /**
     * Indeks pierwszego bajtu w rekordzie normy, który należy do pola przechowującego informację o
     * odległości między elektrodami, w jakiej wykonywany jest aktualny test;
     */
    public static final int ELECTRODE_GAP_FB = ELECTRODE_SHAPE_LB + 1;
    /**
     * Indeks ostatniego bajtu w rekordzie normy, który należy do pola przechowującego informację o
     * odległości między elektrodami, w jakiej wykonywany jest aktualny test;
     */
    public static final int ELECTRODE_GAP_LB = ELECTRODE_GAP_FB + 1;
    /**
     * Najmniej dopuszczalna wartość częstotliwości przykładanego napięcia;
     */
    public static final double VOLTAGE_FREQUENCY_MIN = 50.0;
    /**
     * Największa dopuszczalna wartość częstotliwości przykładanego napięcia;
     */
    public static final double VOLTAGE_FREQUENCY_MAX = 60.0;
    /**
     * Indeks pierwszego bajtu w rekordzie normy, który należy do pola przechowującego informację o
     * częstotliwości napięcia testowego;
     */
    public static final int VOLTAGE_FREQUENCY_FB = ELECTRODE_GAP_LB + 1;
    /**
     * Indeks ostatniego bajtu w rekordzie normy, który należy do pola przechowującego informację o
     * częstotliwości napięcia testowego;
     */
    public static final int VOLTAGE_FREQUENCY_LB = VOLTAGE_FREQUENCY_FB + 1;
    /**
     * Najmniejsza dopuszczalna wartość szybkości narastania napięcia;
     */
    public static final double VOLTAGE_RISE_RATE_MIN = 500.0;
    /**
     * Największa dopuszczalna wartość szybkości narastania napięcia;
     */
    public static final double VOLTAGE_RISE_RATE_MAX = 10000.0;
    /**
     * Indeks pierwszego bajtu w rekordzie normy, który należy do pola przechowującego informację o
     * szybkości narastania napięcia, z jaką wykonywany jest aktualny test;
     */
    public static final int VOLTAGE_RISE_RATE_FB = VOLTAGE_FREQUENCY_LB + 1;
    /**
     * Indeks ostatniego bajtu w rekordzie normy, który należy do pola przechowującego informację o
     * szybkości narastania napięcia, z jaką wykonywany jest aktualny test;
     */
    public static final int VOLTAGE_RISE_RATE_LB = VOLTAGE_RISE_RATE_FB + 1;
    /**
     * Najmniejsza dopuszczalna wartość napięcia, do którego będzie dążył generator napięcia testowego;
     */
    public static final double VOLTAGE_MAX_VALUE_MIN = 1000.0;
    /**
     * Największa dopuszczalna wartość napięcia, do którego będzie dążył generator napięcia testowego;
     */
    public static final double VOLTAGE_MAX_VALUE_MAX = 11000.0;
    /**
     * Indeks pierwszego bajtu w rekordzie normy, który należy do pola przechowującego informację o
     * największej wartości napięcia, do której będzie dążył generator napięcia testowego;
     */
    public static final int VOLTAGE_MAX_VALUE_FB = VOLTAGE_RISE_RATE_LB + 1;
    /**
     * Indeks ostatniego bajtu w rekordzie normy, który należy do pola przechowującego informację o
     * największej wartości napięcia, do której będzie dążył generator napięcia testowego;
     */
    public static final int VOLTAGE_MAX_VALUE_LB = VOLTAGE_MAX_VALUE_FB + 1;
    /**
     * Najmniejsza ilość przebić w teście;
     */
    public static final int BREAKDOWNS_IN_TEST_MIN = 1;
    /**
     * Największa ilość przebić w teście;
     */
    public static final int BREAKDOWNS_IN_TEST_MAX = 6;
    /**
     * Indeks pierwszego bajtu w rekordzie normy, który należy do pola określającego, ile ma wykonać cykli podczas
     * przeprowadzania jednego testu;
     */
    public static final int BREAKDOWNS_IN_TEST_FB = VOLTAGE_MAX_VALUE_LB + 1;
    /**
     * Indeks ostatniego bajtu w rekordzie normy, który należy do pola określającego, ile ma wykonać cykli podczas
     * przeprowadzania jednego testu;
     */
    public static final int BREAKDOWNS_IN_TEST_LB = BREAKDOWNS_IN_TEST_FB + 1;
    /**
     * Najmniejsza możliwa dla ustawienia wartość czasu mieszania oleju w zbiorniku przez mieszadło przed pierwszym
     * przeskokiem iskry w jednym teście;
     */
    public static final int STIR_TIME_BEFORE_TEST_MIN = 0;
    /**
     * Największa możliwa dla ustawienia wartość czasu mieszania oleju w zbiorniku przez mieszadło przed pierwszym
     * przeskokiem iskry w jednym teście;
     */
    public static final int STIR_TIME_BEFORE_TEST_MAX = 3600;
    /**
     * Indeks pierwszego bajtu w rekordzie normy, który należy do pola określającego, ile czasu ma mieszać medium w
     * zbiorniku mieszadło przed pierwszym przeskokiem iskry. Wyrażone w sekundach;
     */
    public static final int STIR_TIME_BEFORE_TEST_FB = BREAKDOWNS_IN_TEST_LB + 1;
    /**
     * Indeks ostatniego bajtu w rekordzie normy, który należy do pola określającego, ile czasu ma mieszać medium w
     * zbiorniku mieszadło przed pierwszym przeskokiem iskry. Wyrażone w sekundach;
     */
    public static final int STIR_TIME_BEFORE_TEST_LB = STIR_TIME_BEFORE_TEST_FB + 1;
    /**
     * Najmniejsza możliwa dla ustawienia wartość czasu bezczynności układu przed pierwszym przeskokiem iskry w jednym
     * teście;
     */
    public static final int PAUSE_TIME_BEFORE_TEST_MIN = 0;
    /**
     * Największa możliwa dla ustawienia wartość czasu bezczynności układu przed pierwszym przeskokiem iskry w jednym
     * teście;
     */
    public static final int PAUSE_TIME_BEFORE_TEST_MAX = 3600;
    /**
     * Indeks pierwszego bajtu w rekordzie normy, który należy do pola określającego, ile czasu ma trwać
     * bezczynność układu przed pierwszym przeskokiem iskry. Wyrażone w sekundach;
     */
    public static final int PAUSE_TIME_BEFORE_TEST_FB = STIR_TIME_BEFORE_TEST_LB + 1;
    /**
     * Indeks ostatniego bajtu w rekordzie normy, który należy do pola określającego, ile czasu ma trwać
     * bezczynność układu przed pierwszym przeskokiem iskry. Wyrażone w sekundach;
     */
    public static final int PAUSE_TIME_BEFORE_TEST_LB = PAUSE_TIME_BEFORE_TEST_FB + 1;
    /**
     * Najmniejsza wartość, którą potencjalnie można ustawić jako czas mieszania między przebiciami;
     */
    public static final int STIR_TIME_BETWEEN_BREAKDOWNS_MIN = 0;
    /**
     * Największa wartość, którą potencjalnie można ustawić jako czas mieszania między przebiciami;
     */
    public static final int STIR_TIME_BETWEEN_BREAKDOWNS_MAX = 3600;
    /**
     * Indeks pierwszego bajtu w rekordzie normy, który należy do pola określającego, ile czasu ma mieszać medium
     * w zbiorniku mieszadło między przebiciami. Wyrażone w sekundach;
     */
    public static final int STIR_TIME_BETWEEN_BREAKDOWNS_FB = PAUSE_TIME_BEFORE_TEST_LB + 1;
    /**
     * Indeks ostatniego bajtu w rekordzie normy, który należy do pola określającego, ile czasu ma mieszać medium
     * w zbiorniku mieszadło między przebiciami. Wyrażone w sekundach;
     */
    public static final int STIR_TIME_BETWEEN_BREAKDOWNS_LB = STIR_TIME_BETWEEN_BREAKDOWNS_FB + 1;
    /**
     * Najmniejsza wartość, którą potencjalnie można ustawić jako czas bezczynności między przebiciami;
     */
    public static final int PAUSE_TIME_BETWEEN_BREAKDOWNS_MIN = 0;
    /**
     * Największa wartość, którą potencjalnie można ustawić jako czas bezczynności między przebiciami;
     */
    public static final int PAUSE_TIME_BETWEEN_BREAKDOWNS_MAX = 3600;
    /**
     * Indeks pierwszego bajtu w rekordzie normy, który należy do pola określającego, ile czasu ma trwać wyłączenie
     * mieszadła przed wykonaniem kolejnego pomiaru. Wyrażone w sekundach;
     */
    public static final int PAUSE_TIME_BETWEEN_BREAKDOWNS_FB = STIR_TIME_BETWEEN_BREAKDOWNS_LB + 1;
    /**
     * Indeks ostatniego bajtu w rekordzie normy, który należy do pola określającego, ile czasu ma trwać wyłączenie
     * mieszadła przed wykonaniem kolejnego pomiaru. Wyrażone w sekundach;
     */
    public static final int PAUSE_TIME_BETWEEN_BREAKDOWNS_LB = PAUSE_TIME_BETWEEN_BREAKDOWNS_FB + 1;
    /**
     * Indeks pierwszego bajtu w rekordzie normy, który należy do pola określającego, czy mieszadło ma być włączone
     * przez cały czas trwania testu;
     */
    public static final int STIR_DURING_ENTIRE_TESTS_FB = PAUSE_TIME_BETWEEN_BREAKDOWNS_LB + 1;
    /**
     * Indeks ostatniego bajtu w rekordzie normy, który należy do pola określającego, czy mieszadło ma być włączone
     * przez cały czas trwania testu;
     */
    public static final int STIR_DURING_ENTIRE_TESTS_LB = STIR_DURING_ENTIRE_TESTS_FB + 1;
    /**
     * Najmniejsza dopuszczalna wartość kodu sposobu obliczenia wartości odchylenia standardowego;
     */
    public static final int STANDARD_DEVIATION_FORMULA_MIN = 1;
    /**
     * Największa dopuszczalna wartość kodu sposobu obliczenia wartości odchylenia standardowego;
     */
    public static final int STANDARD_DEVIATION_FORMULA_MAX = 3;
    /**
     * Indeks pierwszego bajtu w rekordzie normy, który należy do pola określającego sposób liczenia odchylenia
     * standardowego wyliczonego z pomiarów wykonanych w ramach testu;
     */
    public static final int STANDARD_DEVIATION_FORMULA_FB = STIR_DURING_ENTIRE_TESTS_LB + 1;
    /**
     * Indeks ostatniego bajtu w rekordzie normy, który należy do pola określającego sposób liczenia odchylenia
     * standardowego wyliczonego z pomiarów wykonanych w ramach testu;
     */
    public static final int STANDARD_DEVIATION_FORMULA_LB = STANDARD_DEVIATION_FORMULA_FB + 1;

    /**
     * Metoda sprawdza, czy nazwa normy testu składa się z dopuszczalnych znaków.
     *
     * @param name Przetestowana nazwa normy;
     * @return {@code true}: jeśli nazwa normy składa się tylko ze znaków dopuszczalnych.
     */
    public static boolean charsInStandardNameIsCorrect(String name) {
        // Character codes 0 to 255 are what one byte can hold. The name field spans bytes 0 to 13,
        // fourteen bytes, which matches the fourteen-character maximum: one byte per character.
        // Widening this code range would need a different field layout. How a null name is treated
        // is left to GeneralUtil.validateString.
        return GeneralUtil.validateString(name, CHAR_IN_STANDARD_NAME_MIN, CHAR_IN_STANDARD_NAME_MAX);
    }

    /**
     * Metoda sprawdza, czy nazwa normy testu składa się z dopuszczalnej ilości znaków.
     *
     * @param name Przetestowana nazwa normy;
     * @return {@code true}: jeśli nazwa normy składa się z dopuszczalnej ilości znaków.
     */
    public static boolean numberOfCharsInStandardNameIsCorrect(String name) {
        // name.length() is read before the range check, so a null name throws NullPointerException
        // here instead of returning false. An empty name has length 0 and falls below the minimum
        // of 1. validateInt takes both bounds first and the tested value last, so the argument
        // order matters.
        return GeneralUtil.validateInt(
                NUMBER_OF_CHARS_IN_STANDARD_NAME_MIN,
                NUMBER_OF_CHARS_IN_STANDARD_NAME_MAX,
                name.length());
    }

    /**
     * Metoda sprawdza, czy kod kształtu elektrod jest dopuszczalny.
     *
     * @param value Przetestowana wartość electrode-shape;
     * @return {@code true}: jeśli kod kształtu elektrod należy do akceptowalnego przedziału;
     */
    public static boolean electrodeShapeIsCorrect(int value) {
        // Shape codes run from 0 to 3, so zero is a valid shape; the deviation formula codes, by
        // contrast, start at 1. A standard record keeps this code in bytes 14 and 15.
        return GeneralUtil.validateInt(ELECTRODE_SHAPE_MIN, ELECTRODE_SHAPE_MAX, value);
    }

    /**
     * Metoda sprawdza, czy odległość między elektrodami jest dopuszczalna.
     *
     * @param value Przetestowana wartość gap;
     * @return {@code true}: jeśli odległości między elektrodami należy do akceptowalnego przedziału;
     */
    public static boolean electrodeGapIsCorrect(double value) {
        // The gap is checked as a double between 1.0 and 999.0, so fractional gaps inside that
        // range pass. A standard record keeps the gap in bytes 16 and 17.
        return GeneralUtil.validateDouble(ELECTRODE_GAP_MIN, ELECTRODE_GAP_MAX, value);
    }

    /**
     * Metoda sprawdza, czy zadana częstotliwości należy do akceptowalnego przedziału.
     *
     * @param value Przetestowana wartość częstotliwości value;
     * @return {@code true}: jeśli zadana częstotliwość należy do dopuszczalnego przedziału;
     */
    public static boolean voltageFrequencyIsCorrect(double value) {
        // Any frequency from 50.0 to 60.0 passes, not just the two end values; for example, 55.0
        // is accepted.
        return GeneralUtil.validateDouble(VOLTAGE_FREQUENCY_MIN, VOLTAGE_FREQUENCY_MAX, value);
    }

    /**
     * Metoda sprawdza, czy zadane szybkości narastania napięcia należy do akceptowalnego przedziału.
     *
     * @param value Przetestowana wartość szybkości narastania napięcia value;
     * @return {@code true}: jeśli szybkość narastania napięcia zaliczana jest do zaakceptowanych wartości.
     */
    public static boolean voltageRiseRateIsCorrect(double value) {
        // On its own, the range check accepts any value from 500.0 to 10000.0; the step check
        // below narrows that.
        boolean rangeIsCorrect = GeneralUtil.validateDouble(VOLTAGE_RISE_RATE_MIN, VOLTAGE_RISE_RATE_MAX, value);
        /*
          Szybkość narastania musi być wielokrotnością wartości minimalnej
        */
        boolean stepIsCorrect = value % VOLTAGE_RISE_RATE_MIN == 0;
        // Both conditions must hold, which leaves exactly twenty valid rates: 500, 1000, 1500 and
        // so on up to 10000. For example, 1500.0 % 500.0 is 0.0 and passes, while 1250.0 % 500.0
        // is 250.0 and fails even though it is in range. A NaN fails the step test because NaN %
        // 500.0 is NaN.
        return rangeIsCorrect && stepIsCorrect;
    }

    /**
     * Metoda sprawdza, czy jest zadane napięcie maksymalne mieści się we wskazanym przedziale.
     *
     * @param value          Przetestowana wartość maksymalna testowanego napięcia;
     * @param deviceMaxValue maksymalna wartość napięcia, jaką jest w stanie uzyskać generator napięciowy;
     * @return {@code true}: jeśli wartość zadanego napięcia zaliczana jest do zaakceptowanych wartości.
     */
    public static boolean voltageMaxValueIsCorrect(double value, double deviceMaxValue) {
        // The upper bound comes from the caller's deviceMaxValue, not from VOLTAGE_MAX_VALUE_MAX,
        // so this method never applies the 11000.0 constant. A device limit of 12000.0 would let
        // 12000.0 through. The lower bound stays fixed at 1000.0.
        return GeneralUtil.validateDouble(VOLTAGE_MAX_VALUE_MIN, deviceMaxValue, value);
    }

    /**
     * Metoda sprawdza, czy ilość przebić podczas jednego testu mieści się we wskazanym przedziale.
     *
     * @param value Przetestowana wartość ilości przeskoków iskry podczas jednego testu value;
     * @return {@code true}: jeśli ilość przebić należy do dopuszczalnego przedziału;
     */
    public static boolean breakdownsInTestIsCorrect(int value) {
        // The range 1 to 6 matches the six voltage slots in TestReport and the six MAX_VOLTAGE
        // fields of a test record. Raising the maximum would need both of those to grow.
        return GeneralUtil.validateInt(BREAKDOWNS_IN_TEST_MIN, BREAKDOWNS_IN_TEST_MAX, value);
    }

    /**
     * Metoda sprawdza, czy wartość czasu mieszania przed testem jest dopuszczalna.
     *
     * @param value Przetestowana wartość stirTimeBeforeTest value;
     * @return {@code true}: jeśli dopuszczalny przedział czasu trwania mieszania przed pierwszym przebiciem;
     */
    public static boolean stirTimeBeforeTestIsCorrect(int value) {
        // Times are in seconds, so 3600 is one hour, and zero is within range. A standard record
        // keeps this value in bytes 26 and 27.
        return GeneralUtil.validateInt(STIR_TIME_BEFORE_TEST_MIN, STIR_TIME_BEFORE_TEST_MAX, value);
    }

    /**
     * Metoda sprawdza, czy wartość pauzy przed testem jest dopuszczalna.
     *
     * @param value Przetestowana wartość pauseTimeBeforeTest value;
     * @return {@code true}: jeśli dopuszczalny przedział czasu trwania bezczynności przed pierwszym przebiciem;
     */
    public static boolean pauseTimeBeforeTestIsCorrect(int value) {
        // Also in seconds, 0 to 3600. A standard record keeps this value in bytes 28 and 29.
        return GeneralUtil.validateInt(PAUSE_TIME_BEFORE_TEST_MIN, PAUSE_TIME_BEFORE_TEST_MAX, value);
    }

    /**
     * Metoda sprawdza, czy wartość czasu mieszania po przebiciu przed kolejnym pomiarem jest dopuszczalna.
     *
     * @param value Przetestowana wartość stirTimeBetweenBreakdowns value;
     * @return {@code true}: jeśli dopuszczalny przedział czasu trwania mieszania między przebiciami;
     */
    public static boolean stirTimeBetweenBreakdownsIsCorrect(int value) {
        // Also in seconds, 0 to 3600. A standard record keeps this value in bytes 30 and 31.
        return GeneralUtil.validateInt(STIR_TIME_BETWEEN_BREAKDOWNS_MIN, STIR_TIME_BETWEEN_BREAKDOWNS_MAX, value);
    }

    /**
     * Metoda sprawdza, czy wartość pauzy po przebiciu jest dopuszczalna.
     *
     * @param value Przetestowana wartość pauseTimeBetweenBreakdowns value;
     * @return {@code true}: jeśli dopuszczalny przedział czasu trwania bezczynności między przebiciami;
     */
    public static boolean pauseTimeBetweenBreakdownsIsCorrect(int value) {
        // Also in seconds, 0 to 3600. A standard record keeps this value in bytes 32 and 33.
        return GeneralUtil.validateInt(PAUSE_TIME_BETWEEN_BREAKDOWNS_MIN, PAUSE_TIME_BETWEEN_BREAKDOWNS_MAX, value);
    }

    /**
     * Metoda sprawdza, czy zadan sposób liczenia wartości odchylenia standardowego jest poprawny.
     *
     * @param value Przetestowana wartość standard-deviation-formula value;
     * @return {@code true}: jeśli zadana liczba odpowiada jednej z dopuszczalnych wartości;
     */
    public static boolean standardDeviationFormulaIsCorrect(int value) {
        // Formula codes are 1 to 3, so 0 is rejected here, although 0 is a valid electrode shape
        // code.
        return GeneralUtil.validateInt(STANDARD_DEVIATION_FORMULA_MIN, STANDARD_DEVIATION_FORMULA_MAX, value);
    }

    /**
     * Metoda ustala, ile norm testów będzie odwzorowywanych w pamięci trwałej.
     *
     * @return Ilość norm;
     */
    public static int getStandardsNumber() {
        // The archive spans addresses 512 to 521 inclusive, which is 521 - 512 + 1 = 10 records,
        // one standard each. The count is a literal, so it must be changed together with
        // STANDARDS_ARCHIVE_FIRST_ADDRESS and STANDARDS_ARCHIVE_LAST_ADDRESS. Each record is 38
        // bytes: the fields laid out above end at STANDARD_DEVIATION_FORMULA_LB, byte 37.
        return 10;
    }
}

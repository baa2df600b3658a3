/*
 * Maps a day number to one quotation from a fixed, ordered list, where each entry carries the
 * English text, attribution and date followed by a Serbian translation with the same attribution
 * and date. The list is built once and never changed, and forEpochDay is a pure function of its
 * argument and the list, so no call order is needed and no state is shared beyond the list itself.
 * forEpochDay multiplies the day by 73 and adds 41, then reduces the result into the list's index
 * range with floorMod, which never returns a negative value, and returns the entry at that
 * position. The same day always yields the same thought for a given list, but which day shows
 * which thought depends on both the order of the entries and how many there are, so any edit to
 * the list reshuffles the whole schedule.
 */
package com.valmevel.numyrix

/**
 * As a Kotlin object this is a single shared instance; items is built the first time DailyThoughts
 * is touched and is then read by every caller without copying, so the order below is the one every
 * lookup sees.
 */
object DailyThoughts {

    /**
     * Holds 100 entries, each passed six strings positionally: English quote, attribution, date,
     * then the Serbian quote, attribution and date (the last two repeat the first two in every
     * entry here). forEpochDay picks by index, so an entry's position is part of its schedule:
     * moving, adding or removing one changes which thought appears on which day. The list must
     * stay non-empty, because a size of 0 makes the remainder in floorMod divide by zero and throw
     * ArithmeticException. The size should also share no factor with 73; with 100 it shares none,
     * so consecutive days walk through every entry once before any repeats.
     */
    val items: List<DailyThought> = listOf(
        DailyThought("The happiness of your life depends upon the quality of your thoughts.", "Marcus Aurelius", "ca. 170-180 AD",
            "Sreća vašeg života zavisi od kvaliteta vaših misli.", "Marcus Aurelius", "ca. 170-180 AD"),
        DailyThought("In the middle of difficulty lies opportunity.", "Albert Einstein", "1919",
            "U sredini poteškoće leži prilika.", "Albert Einstein", "1919"),
        DailyThought("It always seems impossible until it's done.", "Nelson Mandela", "2001",
            "Uvek se čini nemogućim dok se ne završi.", "Nelson Mandela", "2001"),
        DailyThought("We are what we repeatedly do. Excellence, then, is not an act, but a habit.", "Aristotle (via Will Durant)",
            "1926 (350 BC)", "Ono smo što neprestano činimo. Izvrsnost, dakle, nije čin, već navika.", "Aristotle (via Will Durant)", "1926 (350 BC)"),
        DailyThought("Change your thoughts and you change your world.", "Norman Vincent Peale", "1952",
            "Promenite svoje misli i promenićete svoj svet.", "Norman Vincent Peale", "1952"),
        DailyThought("Don't count the days, make the days count.", "Muhammad Ali", "1975",
            "Ne brojte dane, učinite da dani broje.", "Muhammad Ali", "1975"),
        DailyThought("With the new day comes new strength and new thoughts.", "Eleanor Roosevelt", "1948",
            "Sa novim danom dolazi nova snaga i nove misli.", "Eleanor Roosevelt", "1948"),
        DailyThought("Write it on your heart that every day is the best day in the year.", "Ralph Waldo Emerson", "1904",
            "Zapišite u svom srcu da je svaki dan najbolji dan u godini.", "Ralph Waldo Emerson", "1904"),
        DailyThought("If you don't like the road you're walking, start paving another one.", "Dolly Parton", "2010",
            "Ako vam se ne sviđa put kojim hodate, počnite da popločavate drugi.", "Dolly Parton", "2010"),
        DailyThought("If opportunity doesn't knock, build a door.", "Milton Berle", "1962",
            "Ako prilika ne kuca, napravite vrata.", "Milton Berle", "1962"),
        DailyThought("Live as if you were to die tomorrow. Learn as if you were to live forever.", "Mahatma Gandhi", "1931",
            "Živite kao da ćete umreti sutra. Učite kao da ćete živeti zauvek.", "Mahatma Gandhi", "1931"),
        DailyThought("No act of kindness, no matter how small, is ever wasted.", "Aesop", "ca. 560 BC",
            "Nijedan čin dobrote, bez obzira koliko mali, nikada nije uzaludan.", "Aesop", "ca. 560 BC"),
        DailyThought("Life shrinks or expands in proportion to one's courage.", "Anaïs Nin", "1944",
            "Život se smanjuje ili širi srazmerno sopstvenoj hrabrosti.", "Anaïs Nin", "1944"),
        DailyThought("Be yourself; everyone else is already taken.", "Oscar Wilde", "ca. 1890",
            "Budite svoji; svi ostali su već zauzeti.", "Oscar Wilde", "ca. 1890"),
        DailyThought("Success is not final, failure is not fatal: it is the courage to continue that counts.", "Winston Churchill", "1940",
            "Uspeh nije konačan, neuspeh nije fatalan: hrabrost da se nastavi je ono što se računa.", "Winston Churchill", "1940"),
        DailyThought("The best way out is always through.", "Robert Frost", "1914",
            "Najbolji izlaz je uvek — kroz.", "Robert Frost", "1914"),
        DailyThought("The only thing we have to fear is fear itself.", "Franklin D. Roosevelt", "1933",
            "Jedina stvar koje treba da se plašimo jeste sam strah.", "Franklin D. Roosevelt", "1933"),
        DailyThought("What does not kill us makes us stronger.", "Friedrich Nietzsche", "1888",
            "Ono što nas ne ubije, to nas ojača.", "Friedrich Nietzsche", "1888"),
        DailyThought("No one can see their reflection in running water. It is only in still water that we can see.", "Lao Tzu", "ca. 6th century BC",
            "Niko ne može videti svoj odraz u tekućoj vodi. Samo u mirnoj vodi možemo videti.", "Lao Tzu", "ca. 6th century BC"),
        DailyThought("Three things cannot be long hidden: the sun, the moon, and the truth.", "Buddha", "ca. 500 BC",
            "Tri stvari se ne mogu dugo skrivati: sunce, mesec i istina.", "Buddha", "ca. 500 BC"),
        DailyThought("Peace comes from within. Do not seek it without.", "Buddha", "ca. 500 BC",
            "Mir dolazi iznutra. Ne tražite ga spolja.", "Buddha", "ca. 500 BC"),
        DailyThought("A wise man speaks because he has something to say, a fool because he has to say something.", "Plato", "ca. 375 BC",
            "Mudar čovek govori zato što ima nešto da kaže, budala zato što mora nešto da kaže.", "Plato", "ca. 375 BC"),
        DailyThought("Yesterday I was clever, so I wanted to change the world. Today I am wise, so I am changing myself.", "Rumi", "ca. 1260",
            "Juče sam bio pametan, pa sam želeo da menjam svet. Danas sam mudar, pa menjam sebe.", "Rumi", "ca. 1260"),
        DailyThought("The first and greatest victory is to conquer yourself.", "Plato", "ca. 360 BC",
            "Najveća pobeda je pobeda nad samim sobom.", "Plato", "ca. 360 BC"),
        DailyThought("In the end, it's not the years in your life that count. It's the life in your years.", "Abraham Lincoln", "1947 (attributed)",
            "Na kraju, nisu važne godine u vašem životu. Važan je život u vašim godinama.", "Abraham Lincoln", "1947 (attributed)"),
        DailyThought("The only way to do great work is to love what you do.", "Steve Jobs", "2005",
            "Jedini način da uradite sjajan posao jeste da volite ono što radite.", "Steve Jobs", "2005"),
        DailyThought("Believe you can and you're halfway there.", "Theodore Roosevelt", "1910",
            "Verujte da možete i već ste prešli pola puta.", "Theodore Roosevelt", "1910"),
        DailyThought("The obstacle is the stepping stone.", "Prescott", "1888",
            "Prepreka je često odskočna daska.", "Prescott", "1888"),
        DailyThought("Do what you can, with what you have, where you are.", "Theodore Roosevelt", "1910",
            "Učinite ono što možete, sa onim što imate, tamo gde jeste.", "Theodore Roosevelt", "1910"),
        DailyThought("Your time is limited, so don't waste it living someone else's life.", "Steve Jobs", "2005",
            "Vreme je ograničeno, zato ga ne trošite živeći tuđi život.", "Steve Jobs", "2005"),
        DailyThought("The best time to plant a tree was 20 years ago. The second best time is now.", "Chinese Proverb", "Unknown",
            "Najbolje vreme za sadnju drveta bilo je pre 20 godina. Drugo najbolje vreme je sada.", "Chinese Proverb", "Unknown"),
        DailyThought("I have not failed. I've just found 10,000 ways that won't work.", "Thomas A. Edison", "1910",
            "Nisam omanuo. Samo sam pronašao 10.000 načina koji ne rade.", "Thomas A. Edison", "1910"),
        DailyThought("The two most important days in your life are the day you are born and the day you find out why.", "Mark Twain", "ca. 1900",
            "Dva najvažnija dana u tvom životu su dan kada si rođen i dan kada saznaš zašto.", "Mark Twain", "ca. 1900"),
        DailyThought("It's more fun to be a pirate than to join the navy.", "Steve Jobs", "1982",
            "Zabavnije je biti gusar nego pridružiti se mornarici.", "Steve Jobs", "1982"),
        DailyThought("Wherever you go, go with all your heart.", "Confucius", "ca. 500 BC",
            "Kuda god da krenete, idite svim srcem.", "Confucius", "ca. 500 BC"),
        DailyThought("Everything you can imagine is real.", "Pablo Picasso", "1937",
            "Sve što možete zamisliti je stvarno.", "Pablo Picasso", "1937"),
        DailyThought("Life is what happens when you're busy making other plans.", "John Lennon", "1980",
            "Život je ono što se dešava kada ste zauzeti pravljenjem drugih planova.", "John Lennon", "1980"),
        DailyThought("Go confidently in the direction of your dreams.", "Henry David Thoreau", "1854",
            "Idite samouvereno u pravcu svojih snova.", "Henry David Thoreau", "1854"),
        DailyThought("Never let the fear of striking out keep you from playing the game.", "Babe Ruth", "1927",
            "Nikada ne dozvolite da strah od udarca stane na put vašoj igri.", "Babe Ruth", "1927"),
        DailyThought("It does not matter how slowly you go as long as you do not stop.", "Confucius", "ca. 500 BC",
            "Nije važno koliko sporo idete sve dok ne stanete.", "Confucius", "ca. 500 BC"),
        DailyThought("Genius is one percent inspiration and ninety-nine percent perspiration.", "Thomas A. Edison", "1903",
            "Genijalnost je 1% inspiracije i 99% perspiracije.", "Thomas A. Edison", "1903"),
        DailyThought("If you want to fly, you have to give up the things that weigh you down.", "Toni Morrison", "1977",
            "Ako želite da letite, morate se odreći stvari koje vas vuku nadole.", "Toni Morrison", "1977"),
        DailyThought("Fortune favors the bold.", "Virgil", "19 BC",
            "Sreća favorizuje hrabre.", "Virgil", "19 BC"),
        DailyThought("The only true wisdom is in knowing you know nothing.", "Socrates", "ca. 400 BC",
            "Jedina prava mudrost je znati da ne znate ništa.", "Socrates", "ca. 400 BC"),
        DailyThought("Hardships often prepare ordinary people for an extraordinary destiny.", "C.S. Lewis", "1952",
            "Teškoće često pripremaju obične ljude za izvanrednu sudbinu.", "C.S. Lewis", "1952"),
        DailyThought("How you begin your day is how you live your day.", "Louise Hay", "1984",
            "Kako počinjete dan, tako ga i provodite.", "Louise Hay", "1984"),
        DailyThought("He who has a why to live for can bear almost any how.", "Friedrich Nietzsche", "1888",
            "Onaj ko ima 'zašto' zbog kojeg živi, može podneti skoro svako 'kako'.", "Friedrich Nietzsche", "1888"),
        DailyThought("The best way to predict the future is to create it.", "Peter Drucker", "1969",
            "Najbolji način da predvidite budućnost jeste da je kreirate.", "Peter Drucker", "1969"),
        DailyThought("We don't find peace by rearranging the circumstances of our life, but by realizing who we are at the deepest level.", "Eckhart Tolle", "2005",
            "Ne pronalazimo mir preuređivanjem životnih okolnosti, već spoznajom ko smo na najdubljem nivou.", "Eckhart Tolle", "2005"),
        DailyThought("Creativity is intelligence having fun.", "Albert Einstein", "Unknown",
            "Kreativnost je inteligencija koja se zabavlja.", "Albert Einstein", "Unknown"),
        DailyThought("Everything has beauty, but not everyone sees it.", "Confucius", "ca. 500 BC",
            "Sve ima svoju lepotu, ali je svako ne vidi.", "Confucius", "ca. 500 BC"),
        DailyThought("What we achieve inwardly will change outer reality.", "Plutarch", "ca. 100 AD",
            "Ono što postižeš unutra, menja spoljašnju stvarnost.", "Plutarch", "ca. 100 AD"),
        DailyThought("Knowledge is power.", "Francis Bacon", "1597",
            "Znanje je moć.", "Francis Bacon", "1597"),
        DailyThought("I think, therefore I am.", "René Descartes", "1637",
            "Mislim, dakle postojim.", "René Descartes", "1637"),
        DailyThought("Art is long, life is short.", "Hippocrates", "ca. 400 BC",
            "Život je kratak, umetnost je duga.", "Hippocrates", "ca. 400 BC"),
        DailyThought("Anger begins with folly, and ends with repentance.", "Pythagoras", "ca. 500 BC",
            "Gnev uvek počinje ludošću, a završava se kajanjem.", "Pythagoras", "ca. 500 BC"),
        DailyThought("There is nothing in the world more difficult than candor, and nothing easier than flattery.", "Fyodor Dostoevsky", "1866",
            "Ništa na svetu nije teže od iskrenosti, a ništa lakše od laskanja.", "Fyodor Dostoevsky", "1866"),
        DailyThought("Beauty will save the world.", "Fyodor Dostoevsky", "1869",
            "Lepota će spasiti svet.", "Fyodor Dostoevsky", "1869"),
        DailyThought("All happy families are alike; each unhappy family is unhappy in its own way.", "Leo Tolstoy", "1877",
            "Sve srećne porodice liče jedna na drugu, svaka nesrećna porodica nesrećna je na svoj način.", "Leo Tolstoy", "1877"),
        DailyThought("Man is born free, and everywhere he is in chains.", "Jean-Jacques Rousseau", "1762",
            "Čovek je rođen slobodan, a svuda je u okovima.", "Jean-Jacques Rousseau", "1762"),
        DailyThought("The purpose of life is a life of purpose.", "Robert Byrne", "1977",
            "Svrha života je život sa svrhom.", "Robert Byrne", "1977"),
        DailyThought("He who wants to sing will always find a song.", "Swedish Proverb", "Unknown",
            "Ko želi da peva, uvek će naći pesmu.", "Swedish Proverb", "Unknown"),
        DailyThought("If you want to touch the stars, you have to spread your wings.", "French Proverb", "Unknown",
            "Ako želiš dotaknuti zvezde, moraš raširiti krila.", "French Proverb", "Unknown"),
        DailyThought("Be not afraid of growing slowly, be afraid only of standing still.", "Chinese Proverb", "Unknown",
            "Nemojte se plašiti rasta, plašite se samo stajanja u mestu.", "Chinese Proverb", "Unknown"),
        DailyThought("Fall seven times, stand up eight.", "Japanese Proverb", "Unknown",
            "Padni sedam puta, ustani osmi.", "Japanese Proverb", "Unknown"),
        DailyThought("Patience is bitter, but its fruit is sweet.", "Jean-Jacques Rousseau", "1762",
            "Strpljenje je gorko, ali mu je plod sladak.", "Jean-Jacques Rousseau", "1762"),
        DailyThought("The darkest hour has only sixty minutes.", "Morris Mandel", "1970",
            "Najmračniji sat ima samo šezdeset minuta.", "Morris Mandel", "1970"),
        DailyThought("Nothing succeeds like success.", "Alexandre Dumas", "1854",
            "Ništa ne uspeva tako dobro kao uspeh.", "Alexandre Dumas", "1854"),
        DailyThought("Hope is a waking dream.", "Aristotle", "ca. 330 BC",
            "Nada je san budnih.", "Aristotle", "ca. 330 BC"),
        DailyThought("The purpose of art is washing the dust of daily life off our souls.", "Pablo Picasso", "1964",
            "Cilj umetnosti je brisanje prašine svakodnevnog života sa naših duša.", "Pablo Picasso", "1964"),
        DailyThought("Where there is love there is life.", "Mahatma Gandhi", "1915",
            "Gde ima ljubavi, ima i života.", "Mahatma Gandhi", "1915"),
        DailyThought("The best medicine for the soul is friendship.", "Cicero", "ca. 50 BC",
            "Najbolji lek za dušu je prijateljstvo.", "Cicero", "ca. 50 BC"),
        DailyThought("Doing good is the best investment.", "Benjamin Franklin", "1757",
            "Činiti dobro je najbolja investicija.", "Benjamin Franklin", "1757"),
        DailyThought("Truth is more powerful than any weapon.", "Sophocles", "ca. 420 BC",
            "Istina je moćnija od bilo kog oružja.", "Sophocles", "ca. 420 BC"),
        DailyThought("Lost time is never found again.", "Benjamin Franklin", "1748",
            "Izgubljeno vreme se nikada više ne pronalazi.", "Benjamin Franklin", "1748"),
        DailyThought("The greatest wealth is health.", "Virgil", "19 BC",
            "Najveće bogatstvo je zdravlje.", "Virgil", "19 BC"),
        DailyThought("All that we are is the result of what we have thought.", "Buddha", "ca. 500 BC",
            "Sve što jesmo rezultat je onoga što smo mislili.", "Buddha", "ca. 500 BC"),
        DailyThought("He who conquers himself is the mightiest warrior.", "Lao Tzu", "ca. 6th century BC",
            "Ko pobedi sebe, najmoćniji je ratnik.", "Lao Tzu", "ca. 6th century BC"),
        DailyThought("The best way to find yourself is to lose yourself in the service of others.", "Mahatma Gandhi", "1925",
            "Najbolji način da nađete sebe jeste da se izgubite u službi drugima.", "Mahatma Gandhi", "1925"),
        DailyThought("A friend is someone who knows all about you and still loves you.", "Elbert Hubbard", "1912",
            "Prijatelj je neko ko sve zna o vama i vama se i dalje sviđa.", "Elbert Hubbard", "1912"),
        DailyThought("The unexamined life is not worth living.", "Socrates", "ca. 399 BC",
            "Život bez neistraženog puta nije vredan življenja.", "Socrates", "ca. 399 BC"),
        DailyThought("To be conscious that you are ignorant is a great step to knowledge.", "Benjamin Disraeli", "1845",
            "Biti svestan neznanja je veliki korak ka znanju.", "Benjamin Disraeli", "1845"),
        DailyThought("Success is stumbling from failure to failure with no loss of enthusiasm.", "Winston Churchill", "Unknown",
            "Uspeh je prelaženje iz neuspeha u neuspeh bez gubitka entuzijazma.", "Winston Churchill", "Unknown"),
        DailyThought("Without music, life would be a mistake.", "Friedrich Nietzsche", "1889",
            "Bez muzike, život bi bio greška.", "Friedrich Nietzsche", "1889"),
        DailyThought("Experience is simply the name we give our mistakes.", "Oscar Wilde", "1892",
            "Iskustvo je ime koje svako daje svojim greškama.", "Oscar Wilde", "1892"),
        DailyThought("Obstacles are those frightful things you see when you take your eyes off your goal.", "Henry Ford", "1923",
            "Prepreke su one strašne stvari koje vidite kada skinete oči sa svog cilja.", "Henry Ford", "1923"),
        DailyThought("Dream as if you'll live forever, live as if you'll die today.", "James Dean", "1955",
            "Sanjaj kao da ćeš živeti zauvek, živi kao da ćeš umreti danas.", "James Dean", "1955"),
        DailyThought("Imagination is more important than knowledge.", "Albert Einstein", "1929",
            "Mašta je važnija od znanja.", "Albert Einstein", "1929"),
        DailyThought("While there's life, there's hope.", "Cicero", "ca. 45 BC",
            "Sve dok ima života, ima i nade.", "Cicero", "ca. 45 BC"),
        DailyThought("Learn from yesterday, live for today, hope for tomorrow.", "Albert Einstein", "1955",
            "Uči od juče, živi za danas, nadaj se sutra.", "Albert Einstein", "1955"),
        DailyThought("What you do speaks so loudly that I cannot hear what you say.", "Ralph Waldo Emerson", "1875",
            "Ono što radite govori tako glasno da ne čujem šta pričate.", "Ralph Waldo Emerson", "1875"),
        DailyThought("You are never too old to set another goal or to dream a new dream.", "C.S. Lewis", "1960",
            "Nikada niste prestari da postavite novi cilj ili sanjate novi san.", "C.S. Lewis", "1960"),
        DailyThought("Only those who will risk going too far can possibly find out how far one can go.", "T.S. Eliot", "1931",
            "Samo oni koji rizikuju da odu predaleko mogu saznati koliko daleko se može stići.", "T.S. Eliot", "1931"),
        DailyThought("Never give up on a dream just because of the time it will take to accomplish it. The time will pass anyway.", "Earl Nightingale", "1960",
            "Nikada ne odustajte od sna samo zbog vremena koje je potrebno da se ostvari. Vreme će ionako proći.", "Earl Nightingale", "1960"),
        DailyThought("Life is 10% what happens to you and 90% how you react to it.", "Charles R. Swindoll", "1982",
            "Život je 10% onoga što vam se dešava i 90% kako reagujete na to.", "Charles R. Swindoll", "1982"),
        DailyThought("Be the change that you wish to see in the world.", "Mahatma Gandhi", "1913",
            "Budite promena koju želite da vidite u svetu.", "Mahatma Gandhi", "1913"),
        DailyThought("It's hard to beat a person who never gives up.", "Babe Ruth", "1940",
            "Teško je pobediti osobu koja nikada ne odustaje.", "Babe Ruth", "1940"),
        DailyThought("No one can make you feel inferior without your consent.", "Eleanor Roosevelt", "1937",
            "Niko vas ne može naterati da se osećate inferiorno bez vašeg pristanka.", "Eleanor Roosevelt", "1937"),
        DailyThought("Opportunities don't happen. You create them.", "Chris Grosser", "2011",
            "Prilike se ne dešavaju. Vi ih stvarate.", "Chris Grosser", "2011"),
        DailyThought("If you don't value your time, neither will others.", "Kim Garst", "2012",
            "Ako ne cenite svoje vreme, neće ni drugi.", "Kim Garst", "2012")
    )

    /**
     * Returns the thought for the given day number; negative days are accepted and still map to a
     * valid index. Calling it twice with the same day returns the same element of items, not a new
     * object.
     */
    fun forEpochDay(epochDay: Long): DailyThought {
        // Reads the size on every call rather than caching it, so the index range always matches
        // the list, and widens it to Long so the remainder below is taken in the same type as the
        // scrambled day value.
        val n = items.size.toLong()
        // Multiplying by 73 spreads neighbouring days across the list instead of stepping through
        // it in order, and adding 41 shifts which entry day 0 lands on. With 100 entries: day 0
        // gives 41, so items[41]; day 1 gives 114, reduced to 14; day 2 gives 187, reduced to 87;
        // each next day adds 73 modulo 100. Because 73 and 100 share no factor, 100 consecutive
        // days hit all 100 indices exactly once, then the cycle repeats. If the list grew to a
        // multiple of 73, say 146, the step would collapse: day 0 gives 41 and day 1 gives 114,
        // then day 2 gives 187, reduced to 41 again, so only two entries would ever appear. For a
        // negative day such as -1 the product is -73, plus 41 is -32, which floorMod turns into
        // 68. The multiplication is plain Long arithmetic, so it is exact for any realistic day
        // count. toInt is lossless here because floorMod's result is below n, which came from an
        // Int size.
        val index = (epochDay * 73L + 41L).floorMod(n).toInt()
        // The index is always in 0 until items.size after floorMod, so this lookup cannot go out
        // of bounds as long as the list is non-empty.
        return items[index]
    }

    /**
     * Kotlin's % keeps the sign of the left operand, so a negative scrambled value would give a
     * negative index; this helper turns such a remainder into its non-negative counterpart in 0
     * until mod. It assumes mod is positive: a mod of 0 throws ArithmeticException on the line
     * below, and a negative mod is never passed because it comes from a list size. Declared
     * private and as an extension on Long so it applies only to the index computation in this
     * object.
     */
    private fun Long.floorMod(mod: Long): Long {
        // For non-negative receivers this already lies in 0 until mod; for a negative receiver r
        // lies in the range from -(mod - 1) to 0, for example -32 % 100 gives -32, and an exact
        // multiple such as -200 % 100 gives 0.
        val r = this % mod
        // Adding mod once is enough to move a negative remainder into range, because r is never
        // below -(mod - 1): -32 + 100 = 68. A remainder of 0 is left as 0, not turned into mod,
        // which keeps exact multiples at index 0 rather than one past the end of the list.
        return if (r < 0) r + mod else r
    }
}
